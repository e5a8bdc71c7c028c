precision mediump float;

uniform sampler2D uTexture;
uniform float uAlpha;

varying vec2 vTextureCoordinate;

void main() {
    gl_FragColor = texture2D(uTexture, vTextureCoordinate) * uAlpha;
}
