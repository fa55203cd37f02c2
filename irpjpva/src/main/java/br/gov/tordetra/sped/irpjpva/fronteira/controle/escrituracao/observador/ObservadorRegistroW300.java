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
 * Classe de observador do registro W300. Controla a habilitação dos campos relativos a outras entidades
 * conforme os indicadores do registro W100.
 * 
 */
public class ObservadorRegistroW300 implements IObservadorRegistro {
	/**
	 * Injeção da sessão.
	 */
	@Inject
	private SessaoVep sessao;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
		// Runs on every navigation, so the enabled state and the forced N values are recomputed
		// from the current W100 each time a W300 is shown.
		regraHabilitaOutraEntidade(painel, registroNovo);
	}

	/**
	 * Regra que controla o acesso aos campos relativos a outras entidades.
	 * Habilita as informações somente se o indicador da Controladora for S com entrega 2, ou se a entrega for 3.
	 * Quando desabilitados, os indicadores são preenchidos com N.
	 * 
	 * @param painel - Painel da registro
	 * @param registroNovo - Registro
	 */
	private void regraHabilitaOutraEntidade(PainelRegistro painel, Registro registroNovo) {
		ArrayList<String> nomesCampos = new ArrayList<String>();

		nomesCampos.add("JURISDICAO");
		nomesCampos.add("IND_REC_NAO_REL");
		nomesCampos.add("IND_REC_REL");
		nomesCampos.add("IND_REC_TOTAL");

		nomesCampos.add("IND_LUC_PREJ_ANTES_IR");
		nomesCampos.add("IND_IR_PAGO");
		nomesCampos.add("IND_IR_DEVIDO");
		nomesCampos.add("IND_CAP_SOC");
		nomesCampos.add("IND_LUC_ACUM");
		nomesCampos.add("IND_ATIV_TANG");
		nomesCampos.add("IND_NUM_EMP");

		String indControladora = "";
		String indEntrega = "";

		Registro regW100 = (Registro) sessao.getObjetoNaSessao("RegistroW100");
		if (regW100 != null) {
			indControladora = regW100.getCampo("IND_CONTROLADORA").getValor();
			indEntrega = regW100.getCampo("IND_ENTREGA").getValor();
		}

		boolean habilita = false;
		// Enabling needs a W100 in the session and either IND_CONTROLADORA S with IND_ENTREGA 2,
		// or IND_ENTREGA 3 regardless of the controller flag. With no W100 every field is
		// disabled.
		if (regW100 != null && (indControladora.equals("S") && indEntrega.equals("2") || indEntrega.equals("3"))) {
			habilita = true;
		} else {
			habilita = false;
		}

		for (String nomeCampo : nomesCampos) {
			JEditCampo editCampo = painel.obterCampoDaTela(nomeCampo);
			MetadadosEdicaoCampo mec = registroNovo.getCampo(nomeCampo).getMetadadosCampo().getMetadadosEdicao();

			// Clearing comes first, so the N written next is not wiped out by the clear.
			UtilObservador.habilitaCampoELimpa(editCampo, mec, habilita);
			
			// JURISDICAO is left as cleared; only the indicator fields are forced to N, so a
			// disabled W300 still carries a valid answer in each indicator.
			if (!habilita && !nomeCampo.equals("JURISDICAO")) {
				editCampo.getInformacao().setConteudo("N");
			}
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAtivo() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setAtivo(boolean ativo) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	/**
	 * {@inheritDoc}
     */
	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
		// The end-of-observation marker is written before every change as well as before
		// inclusion, so a W300 always leaves with W300FIM whatever the user typed.
		registroAlterado.getCampo("FIM_OBSERVACAO").setValor("W300FIM");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notificarPreInclusaoRegistro(Registro registroNovo) {
		registroNovo.getCampo("FIM_OBSERVACAO").setValor("W300FIM");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notificarInclusaoRegistro(Registro registroNovo) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notificarExclusaoRegistro(Registro registroExcluido) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
	}
}
