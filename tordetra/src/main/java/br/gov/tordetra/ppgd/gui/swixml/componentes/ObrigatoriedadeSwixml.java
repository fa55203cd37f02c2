package br.gov.tordetra.ppgd.gui.swixml.componentes;

import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.ppgd.validador.ValidadorNaoDevePreencher;
import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * O que os componentes swixml têm em comum: os validadores de obrigatório e de não preencher,
 * criados uma vez por Informacao e depois só ligados ou desligados, e o nome do campo levado ao
 * editor e à Informacao.
 */
final class ObrigatoriedadeSwixml {

	private final JEditCampo campo;
	private boolean obrigatorio;
	private boolean naoPreencher;
	private ValidadorNaoNulo validadorObrigatorio;
	private ValidadorNaoDevePreencher validadorNaoPreencher;

	ObrigatoriedadeSwixml(JEditCampo campo) {
		this.campo = campo;
	}

	boolean isObrigatorio() {
		return obrigatorio;
	}

	void setObrigatorio(boolean obrigatorio) {
		this.obrigatorio = obrigatorio;
		// With no Informacao only the flag is kept; informacaoTrocada applies it later.
		if (campo.getInformacao() == null) {
			return;
		}
		if (validadorObrigatorio == null) {
			// The validator is created only when first turned on; turning it off before that adds
			// nothing.
			if (!obrigatorio) {
				return;
			}
			validadorObrigatorio = UtilPpgdEdits.setValidadorObrigatorio(campo);
		}
		// Once created it is only toggled, never added again, so repeated calls do not stack
		// validators.
		validadorObrigatorio.setValidadorAtivo(obrigatorio);
		// Repaint so the asterisk appears or disappears.
		campo.repaint();
	}

	void ativarValidadorNaoPreencher(boolean ativar) {
		this.naoPreencher = ativar;
		if (campo.getInformacao() == null) {
			return;
		}
		if (validadorNaoPreencher == null) {
			if (!ativar) {
				return;
			}
			validadorNaoPreencher = UtilPpgdEdits.setValidadorNaoDevePreencher(campo);
		}
		validadorNaoPreencher.setValidadorAtivo(ativar);
	}

	/** O nome do campo vale também para o editor (com "_SPED") e como nome do campo da Informacao. */
	void nomeTrocado(String nome) {
		campo.getComponenteEditor().setName(nome + "_SPED");
		if (campo.getInformacao() != null) {
			// A field with no Informacao renames only the editor.
			campo.getInformacao().setNomeCampo(nome);
		}
	}

	/** A Informacao do campo foi trocada: os validadores são recriados nela. */
	void informacaoTrocada() {
		// The old validators stay on the previous Informacao; dropping the references makes new
		// ones be created on the new Informacao.
		validadorObrigatorio = null;
		validadorNaoPreencher = null;
		if (obrigatorio) {
			setObrigatorio(true);
		}
		if (naoPreencher) {
			ativarValidadorNaoPreencher(true);
		}
	}
}
