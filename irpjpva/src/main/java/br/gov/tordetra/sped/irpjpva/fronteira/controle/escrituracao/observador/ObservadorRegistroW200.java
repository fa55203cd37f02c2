/*
 * On navigation to a W200 record, enables either the real-currency value fields or their "_EST"
 * counterparts, based on TIP_MOEDA of the W100 held in the session. Whichever field of each pair
 * is disabled has its record value emptied. The other notifications do nothing.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Observador para o registro W200.
 */
public class ObservadorRegistroW200 implements IObservadorRegistro {

	/**
	 * Read only for "RegistroW100", whose TIP_MOEDA selects the field set.
	 */
	@Inject
	private SessaoVep sessao;

	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painelRegistro, Registro registroNovo, Registro registroAntigo) {
		regraHabilitaRealMoedaEstrangeira(painelRegistro, registroNovo);
	}

	/**
	 * Eight base names are listed, and each is also handled with "_EST" appended, so sixteen
	 * fields are set, for example VL_IR_PAGO and VL_IR_PAGO_EST.
	 */
	private void regraHabilitaRealMoedaEstrangeira(PainelRegistro painelRegistro, Registro registroNovo) {
		ArrayList<String> nomesCampos = new ArrayList<String>();

		nomesCampos.add("VL_REC_NAO_REL");
		nomesCampos.add("VL_REC_REL");
		nomesCampos.add("VL_LUC_PREJ_ANTES_IR");
		nomesCampos.add("VL_IR_PAGO");
		nomesCampos.add("VL_IR_DEVIDO");
		nomesCampos.add("VL_CAP_SOC");
		nomesCampos.add("VL_LUC_ACUM");
		nomesCampos.add("VL_ATIV_TANG");

		Registro regW100 = (Registro) sessao.getObjetoNaSessao("RegistroW100");
		// A missing W100 gives "", which counts as non-BRL. With "BRL", VL_CAP_SOC is enabled and
		// VL_CAP_SOC_EST is disabled and emptied; any other value reverses that.
		String tipMoeda = regW100 != null ? regW100.getCampo("TIP_MOEDA").getValor() : "";

		boolean habilita = false;
		// Moeda BRL habilita os campos em reais; as demais, os campos "_EST"
		if        ( "BRL".equals(tipMoeda) ) {
			habilita = true;
		} else {
			habilita = false;
		}

		// Exactly one field of each pair ends enabled, since the second call always gets the
		// negated flag.
		for (String nomeCampo : nomesCampos) {
			habilitaCampo(painelRegistro, registroNovo, habilita, nomeCampo);
			habilitaCampo(painelRegistro, registroNovo, !habilita, nomeCampo + "_EST");
		}

	}

	/**
	 * Finds the widget on the panel and the field's edit metadata in the record, then hands both
	 * to UtilObservador. When disabling, it also empties the record value, so the disabled field
	 * holds no amount.
	 */
	private void habilitaCampo(PainelRegistro painelRegistro, Registro registroNovo, boolean habilita, String nomeCampo) {
		JEditCampo editCampo = painelRegistro.obterCampoDaTela(nomeCampo);
		MetadadosEdicaoCampo metadadosEdicaoCampo = registroNovo.getCampo(nomeCampo).getMetadadosCampo().getMetadadosEdicao();
		UtilObservador.habilitaCampoELimpa(editCampo, metadadosEdicaoCampo, habilita);

		if (!habilita) {
			registroNovo.getCampo(nomeCampo).setValor("");
		}
	}

	/**
	 * Field edits, including TIP_MOEDA changes made elsewhere, trigger nothing here; the rule is
	 * applied only on navigation.
	 */
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo jEditCampoAlterado, String nomeCampoAlterado,
			String novoValorCampo, String antigoValorCampo, Registro registro) { }

	@Override
	public void parametrizar(Map<String, Object> args) {
	}

	@Override
	public boolean isAtivo() {
		return false;
	}

	@Override
	public void setAtivo(boolean ativo) {
	}

	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampoAlterado, String novoValorCampo,
			String antigoValorCampo, Registro registro) { }

	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
	}

	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
	}

	@Override
	public void notificarPreInclusaoRegistro(Registro registroNovo) { }
	@Override
	public void notificarInclusaoRegistro(Registro registroNovo) { }
	@Override
	public void notificarPreExclusaoRegistro(Registro registroExcluir) { }
	@Override
	public void notificarExclusaoRegistro(Registro registroExcluido) { }
	@Override
	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) { }

}
