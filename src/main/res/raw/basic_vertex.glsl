attribute vec4 aPosition;
attribute vec4 aTextureCoordinate;

uniform mat4 uMvpMatrix;
uniform mat4 uTextureMatrix;

varying vec2 vTextureCoordinate;

void main() {
    gl_Position = uMvpMatrix * aPosition;
    vTextureCoordinate = (uTextureMatrix * aTextureCoordinate).xy;
}
