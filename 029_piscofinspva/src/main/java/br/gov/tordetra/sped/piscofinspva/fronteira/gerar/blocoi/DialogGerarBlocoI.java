package br.gov.tordetra.sped.piscofinspva.fronteira.gerar.blocoi;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.gerar.blocoi.ControleGerarBlocoI;

import javax.swing.JDialog;
import javax.swing.JFrame;

/** Tela da geração do bloco I: lista os DadosBlocoI (TableModelDadosBlocoI) e grava os registros. */
public class DialogGerarBlocoI extends JDialog {

	private static final long serialVersionUID = 1L;

	public DialogGerarBlocoI(JFrame janelaPai, ControleGerarBlocoI controle, Escrituracao escrituracao) {
		super(janelaPai, true);
		throw new UnsupportedOperationException("TODO");
	}
}
