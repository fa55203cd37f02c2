package br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador;

/** Base de observador de leitura que pode ser ligado e desligado; por padrão recebe só registros válidos e esperados. */
public abstract class ObsLeitorEscrituracaoAbstrato implements IObservadorLeitorEscrituracao {

	/**
	 * The reader's invocaObservadores does not consult this flag. Any effect depends on code that
	 * reads isObservadorAtivo.
	 */
	protected boolean ativar = true;

	public void ativarObservador(boolean ativar) {
		this.ativar = ativar;
	}

	public boolean isObservadorAtivo() {
		return ativar;
	}

	/**
	 * These three defaults make the reader skip this observer for the end mark, invalid records
	 * and unexpected records.
	 */
	@Override
	public boolean executarComNaoRegistro() {
		return false;
	}

	@Override
	public boolean executarComRegistroInvalido() {
		return false;
	}

	@Override
	public boolean executarComRegistroDiferenteEsperado() {
		return false;
	}
}
