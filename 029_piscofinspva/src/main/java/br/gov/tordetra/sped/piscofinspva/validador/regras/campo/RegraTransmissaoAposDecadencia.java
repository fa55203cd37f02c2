package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.negocio.RetornoValidacao;

/** Aviso de escrituração cujo período já passou do prazo decadencial na criação. */
public class RegraTransmissaoAposDecadencia {

	public RegraTransmissaoAposDecadencia() {
	}

	/** null quando o período ainda está no prazo; senão o aviso. */
	public RetornoValidacao validarCriar(JEditData dataFinal) {
		throw new UnsupportedOperationException("TODO");
	}
}
