/*
 * Drives which fields of the 0020 panel are enabled, and what they hold, while a new bookkeeping
 * is being created. On each field change, notificarAlteracaoCampoRegistro first copies the dates
 * and special situation from the 0000 tab, and the taxation form and entity type from the 0010
 * tab, into instance fields. Three private rule methods then read those fields together with the
 * two operation indicators. The fields persist between calls, so when no tab pane is found the
 * values from the previous call, or the initial defaults, are used. The other observer callbacks
 * do nothing, and isAtivo returns false.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditAlfaSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;
import br.gov.tordetra.sped.irpjpva.fronteira.constantes.EnumAbasCriarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.util.Map;

import javax.swing.JTabbedPane;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro0020 implements IObservadorRegistro {

	private PainelRegistro painel;
	/**
	 * Copied from the edited record only when IND_OP_EXT or IND_OP_VINC changes; on other changes
	 * they keep earlier values.
	 */
	private String valorIndOpExt;
	private String valorIndOpVinc;
	private String dtIni0000 = "";
	private String dtFin0000 = "";
	private String sitEspecial = "";
	private PainelRegistro painel0000;
	private JTabbedPane jTabCriarEsc;
	private PainelRegistro painel0010;
	private String formaTrib = "";
	private String tipEnt = "";

	public void notificarAlteracaoCampoRegistro(JEditCampo campo,
			String nomeCampo, String novoValorCampo, String antigoValorCampo,
			Registro registro) {
		// When this yields null, the 0000/0010 snapshot below is skipped and the fields keep what
		// they held before.
		jTabCriarEsc = UtilObservador.getTabbedPaneCriarEsc(campo);

		if (jTabCriarEsc != null) {

			painel0000 = UtilObservador.getPainelRegistro(jTabCriarEsc,
					EnumAbasCriarEscrituracao.ABA_REG_0000);

			dtFin0000 = painel0000.getRegistroExibido().getCampo("DT_FIN")
					.getValor();
			dtIni0000 = painel0000.getRegistroExibido().getCampo("DT_INI")
					.getValor();
			sitEspecial = painel0000.getRegistroExibido()
					.getCampo("SIT_ESPECIAL").getValor();
			painel0010 = UtilObservador.getPainelRegistro(jTabCriarEsc,
					EnumAbasCriarEscrituracao.ABA_REG_0010);

			formaTrib = painel0010.getRegistroExibido().getCampo("FORMA_TRIB")
					.getValor();
			tipEnt = painel0010.getRegistroExibido().getCampo("TIP_ENT")
					.getValor();

		}

		try {

			// Kept in a field because each rule method looks up its widgets through this panel.
			painel = PainelRegistro.obterPainelAPartirDoComponente(campo);

			// Both dependent indicators are recomputed only when one of the two operation
			// indicators changes, while the CEBAS rule below runs on every field change.
			if (nomeCampo.equals("IND_OP_EXT")
					|| nomeCampo.equals("IND_OP_VINC")) {

				valorIndOpExt = registro.getCampo("IND_OP_EXT").getValor();
				valorIndOpVinc = registro.getCampo("IND_OP_VINC").getValor();

				observadorPreechimentoIndPjEnquad();
				observadorPreechimentoIndPrTransf();
			}

			observadorPreechimentoPossuiCebas();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * IND_PJ_ENQUAD is editable only when both operation indicators are "S". Any other
	 * combination, a null value included, disables it and forces "N".
	 */
	private void observadorPreechimentoIndPjEnquad() {
		JEditCodigoSwixml editIndPjEnquad = (JEditCodigoSwixml) painel
				.obterCampoDaTela("IND_PJ_ENQUAD");

		if (("S").equals(valorIndOpExt) && ("S").equals(valorIndOpVinc)) {
			UtilObservador.habilitaCampo(editIndPjEnquad, true);
		} else {
			UtilObservador.habilitaCampo(editIndPjEnquad, false);
			UtilObservador.setValorCodigoCampoCodigo(editIndPjEnquad, "N");
		}
	}

    private void observadorPreechimentoIndPrTransf() {

        JEditCodigoSwixml editIndPrTransf = (JEditCodigoSwixml) painel.obterCampoDaTela("IND_PR_TRANSF");

        // The descriptor id comes from the final date and special situation taken from the 0000
        // tab.
        Integer idDescritor = UtilObservador.obterDescritorCorrente(dtFin0000, sitEspecial).getIdDescritor();

        // Ids below 10001 clear and disable the transfer indicator and skip the year rules.
        if (idDescritor < 10001) {
            UtilObservador.setValorCodigoCampoColecao(editIndPrTransf, "");
            UtilObservador.habilitaCampo(editIndPrTransf, false);
            return;
        }

        // Enabling needs all of these: DT_INI in 2023, SIT_ESPECIAL "0" or DT_FIN starting with
        // "3112", and both indicators "S".
        if(UtilData.pegaAno(dtIni0000) == 2023 && (sitEspecial.equals("0") || dtFin0000.substring(0, 4).equals("3112")) && ("S").equals(valorIndOpExt) && ("S").equals(valorIndOpVinc)) {
            UtilObservador.habilitaCampo(editIndPrTransf, true);
        }
        
        // Checked after the enable step, so it can undo it. Years before 2023 match neither test:
        // with DT_INI in 2022, SIT_ESPECIAL "0" and both indicators "S", the widget's state is
        // left as it was.
        if(UtilData.pegaAno(dtIni0000) > 2023 || (!sitEspecial.equals("0") && !dtFin0000.substring(0, 4).equals("3112")) || !("S").equals(valorIndOpExt) || !("S").equals(valorIndOpVinc)) {
            UtilObservador.setValorCodigoCampoColecao(editIndPrTransf, "");
            UtilObservador.habilitaCampo(editIndPrTransf, false);
        }
    }

	private void observadorPreechimentoPossuiCebas() {
		JEditCodigoSwixml editPossuiCebas = (JEditCodigoSwixml) painel
				.obterCampoDaTela("POSSUI_CEBAS");
		JEditAlfaSwixml editCebas = (JEditAlfaSwixml) painel.obterCampoDaTela("CEBAS");

        // Same descriptor lookup as the transfer rule. Ids below 12000 clear and disable
        // POSSUI_CEBAS and leave CEBAS untouched.
        Integer idDescritor = UtilObservador.obterDescritorCorrente(dtFin0000, sitEspecial).getIdDescritor();

        if (idDescritor < 12000) {
            UtilObservador.setValorCodigoCampoColecao(editPossuiCebas, "");
            UtilObservador.habilitaCampo(editPossuiCebas, false);
            return;
        }

		boolean isImuneIsenta;

		// matches needs the whole value to be "8" or "9", so "89" does not count.
		isImuneIsenta = (formaTrib != null && formaTrib.matches("8|9") ? true
				: false);

		// The entity type check is a substring test on the literal "01,02,16", so "02" passes, and
		// so does any other piece of that text.
		if (isImuneIsenta
				&& tipEnt != null
				&& "01,02,16".contains(tipEnt)) {

			// While the yes/no field is editable, CEBAS follows its displayed content: only "S"
			// enables it.
			if (!"S".equals(editPossuiCebas.getInformacao()
					.getConteudoFormatado())) {
				UtilObservador.habilitaCampo(editPossuiCebas, true);
				UtilObservador.habilitaCampo(editCebas, false);
			} else {
				UtilObservador.habilitaCampo(editPossuiCebas, true);
				UtilObservador.habilitaCampo(editCebas, true);
			}

		} else {
			// Outside these taxation forms and entity types, POSSUI_CEBAS is set to "N" and both
			// widgets go through habilitaCampoELimpa with false.
			UtilObservador.setValorCodigoCampoColecao(editPossuiCebas, "N");
			UtilObservador.habilitaCampoELimpa(editPossuiCebas, false);
			UtilObservador.habilitaCampoELimpa(editCebas, false);
		}

	}

	/**
	 * Activation requests are ignored; isAtivo returns false whatever was passed here.
	 */
	public void setAtivo(boolean ativo) {

	}

	public boolean isAtivo() {
		return false;
	}

	/**
	 * The remaining callbacks have empty bodies; only the component-aware field change above
	 * reacts.
	 */
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo,
			Registro registro) {

	}

	public void notificarAlteracaoCampoRegistro(String nomeCampo,
			String novoValorCampo, String antigoValorCampo, Registro registro) {

	}

	public void notificarAlteracaoRegistro(Registro registroAlterado) {

	}

	public void notificarExclusaoRegistro(Registro registroExcluido) {

	}

	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {

	}

	public void notificarInclusaoRegistro(Registro registroNovo) {

	}

	public void notificarNavegacaoRegistro(PainelRegistro painel,
			Registro registroNovo, Registro registroAntigo) {

	}

	public void notificarPreAlteracao(Registro registroAlterado) {

	}

	public void notificarPreExclusaoRegistro(Registro registroExcluir) {

	}

	public void notificarPreInclusaoRegistro(Registro registroNovo) {

	}

	public void parametrizar(Map<String, Object> parametros) {

	}

}
