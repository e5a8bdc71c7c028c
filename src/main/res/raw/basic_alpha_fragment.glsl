precision mediump float;

uniform sampler2D uTexture;

varying vec2 vTextureCoordinate;

void main() {
    vec4 color = texture2D(uTexture, vTextureCoordinate);
    gl_FragColor = vec4(color.rgb * color.a, color.a);
}
