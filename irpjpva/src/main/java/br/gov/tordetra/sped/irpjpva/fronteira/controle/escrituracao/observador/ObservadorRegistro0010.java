/*
 * Adjusts the fields of registers 0010 and 0020 on the escrituração-creation screen whenever one
 * of a set of 0010 fields changes. The JEditCampo overload of notificarAlteracaoCampoRegistro
 * finds the 0000, 0010 and 0020 panels from the edited component. It copies the current values
 * into instance fields and then runs a fixed chain of private rules. Each rule reads that shared
 * snapshot and enables, disables, clears or forces a value on one or more screen fields. All other
 * observer callbacks do nothing, so the rules run only in response to a field change.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditAlfaSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoFormaDeTributacao;
import br.gov.tordetra.sped.irpjpva.fronteira.constantes.EnumAbasCriarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilEscrituracao;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import com.google.inject.Inject;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Instance fields act as a per-event scratch area: every relevant change rebinds the panels and
 * overwrites the snapshot before any rule reads them, so the private rule methods are only
 * meaningful when called from the change handler.
 */
public class ObservadorRegistro0010 implements IObservadorRegistro {

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	private PainelRegistro painel0000;
	private PainelRegistro painel0020;
	private PainelRegistro painel0010;

	private String valorFormaTrib;
	private String valorCodQualifPj;
	private String valorOptRefis;
	private String valorTipEnt;
	private String valorFormaApur;
	private String dtIni0000;
	private String dtFin0000;
	private String sitEspecial;
	private JEditCampoFormaDeTributacao editFormaTribPer;

	private List<Integer> trimestresDentroPeriodo;
	private List<Integer> trimestresForaPeriodo;

	/**
	 * Selectors passed to preencherFormaTribPer to choose between habilitaCombo and
	 * desabilitaCombo on every combo.
	 */
	final String HABILITA = "habilita";
	final String DESABILITA = "desabilita";

	/**
	 * Empty callbacks: only the field-change overload that receives the JEditCampo reacts, because
	 * it needs the component to reach the panels.
	 */
	@Override
	public void parametrizar(Map<String, Object> mapParametros) {
	}

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo,
			Registro registroEmEdicao) {
	}

	@Override
	public void notificarFechamentoDoRegistro(Registro registroFechado) {
	}

	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painelNavegacao, Registro registroNovo,
			Registro registroAntigo) {
	}

	@Override
	public void notificarInclusaoRegistro(Registro novoRegistro) {
	}

	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
	}

	@Override
	public void notificarExclusaoRegistro(Registro registroExcluido) {
	}

	@Override
	public void notificarPreInclusaoRegistro(Registro registro) {
	}

	@Override
	public void notificarPreAlteracao(Registro registro) {
	}

	@Override
	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
	}

	@Override
	public void setAtivo(boolean ativo) {
	}

	@Override
	public boolean isAtivo() {
		return false;
	}

	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo,
			Registro registroEmEdicao) {

		// Changes to any field not in this list leave the screen untouched.
		if (nomeCampo.equals("OPT_REFIS") || nomeCampo.equals("FORMA_TRIB") || nomeCampo.equals("COD_QUALIF_PJ") ||
				nomeCampo.equals("TIP_ENT") || nomeCampo.equals("FORMA_APUR") || nomeCampo.equals("DT_FIN") ||
				nomeCampo.equals("SIT_ESPECIAL") || nomeCampo.equals("APUR_CSLL") || nomeCampo.equals("FORMA_TRIB") || nomeCampo.equals("TIP_ESC_PRE")) {

			try {
				JTabbedPane jTabCriarEsc = UtilObservador.getTabbedPaneCriarEsc(campo);
				// The 0010 panel is the one holding the component that fired the event; the 0000
				// and 0020 panels are located by tab in the same tabbed pane, so that lookup must
				// succeed before any rule runs.
				painel0010 = PainelRegistro.obterPainelAPartirDoComponente(campo);
				// obtendo painéis dos registros 0000,0010,0020 atuais da tela
				painel0020 = UtilObservador.getPainelRegistro(jTabCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0020);
				painel0000 = UtilObservador.getPainelRegistro(jTabCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0000);

				// obtendo valores dos campos de cada painel
				valorOptRefis = registroEmEdicao.getCampo("OPT_REFIS").getValor();
				// 0010 values come from the register being edited, so they already include the new
				// value; dates and SIT_ESPECIAL come from the 0000 register shown in its tab.
				valorFormaTrib = registroEmEdicao.getCampo("FORMA_TRIB").getValor();
				valorCodQualifPj = registroEmEdicao.getCampo("COD_QUALIF_PJ").getValor();
				valorTipEnt = registroEmEdicao.getCampo("TIP_ENT").getValor();
				valorFormaApur = registroEmEdicao.getCampo("FORMA_APUR").getValor();
				dtIni0000 = painel0000.getRegistroExibido().getCampo("DT_INI").getValor();
				dtFin0000 = painel0000.getRegistroExibido().getCampo("DT_FIN").getValor();
				sitEspecial = painel0000.getRegistroExibido().getCampo("SIT_ESPECIAL").getValor();

				// Order matters: the IND_PJ_HAB rule runs after the imune/isenta rule and
				// overrides its result for that field, and the FORMA_TRIB_PER rule sets
				// editFormaTribPer before its helpers use it.
				observadorPreenchimentoIndAtivRural();
				observadorPreenchimentoIndFin();
				observadorPreenchimentoIndAdmFunClu();
				observadorPreenchimentoAtiv13();
				observadorPreenchimentoIndLucExp();
				observadorPreenchimentoIndRedIsen();
				observadorPreenchimentoImuneIsenta();
				observadorPreenchimentoIndPartExt();
				observadorPreenchimentoPj00();
				observadorPreenchimentoFormaApur();
				observadorPreenchimentoFormaTribPer();
				observadorPreenchimentoOptExtRtt();
				observadorPreenchimentoIndPjHab();
				observadorDesabilitarOptExtRttDifFcont();
				observadorPreechimentoPossuiCebas();
				
			} catch (Exception e) {
				// An exception in any step ends the chain there; changes already applied by
				// earlier rules stay on screen.
				e.printStackTrace();
			}
			return;
		}
	}

	private Component getLabelComponent(Container c, String nomeComp) {
		Component[] comps = c.getComponents();
		for (Component comp : comps) {
			if (comp instanceof JLabel && comp.getName().equals(nomeComp))
				return comp;
			if (comp instanceof Container)
				return getLabelComponent((Container) comp, nomeComp);
		}
		return null;
	}

	/**
	 * Builds a throwaway Escrituracao with only DT_FIN and SIT_ESPECIAL from 0000 to pick the
	 * layout descriptor in force; a non-numeric SIT_ESPECIAL makes Integer.valueOf throw, which
	 * lands in the caller's catch and skips the remaining rules.
	 */
	private int obterIdDescritorVigente() {
		Escrituracao escrParam = new Escrituracao();
		escrParam.setDataFinal(UtilData.converterDataSped2Date(dtFin0000));
		escrParam.setSitEspecial(Integer.valueOf(sitEspecial));
		EnumXmlDescritorEscrituracao enumXmlDescritor = UtilEscrituracao.getEnumXmlDescritorEscrituracao(escrParam);
		return enumXmlDescritor.getIdDescritor();
	}

	/**
	 * IND_ATIV_RURAL is cleared and locked when COD_QUALIF_PJ is 02 or 03 (case-insensitive); the
	 * value is cleared before disabling so the locked field shows nothing. Any other
	 * qualification, including empty, enables it.
	 */
	private void observadorPreenchimentoIndAtivRural() {
		JEditCodigoSwixml editIndAtivRural0020 = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_ATIV_RURAL");

		if (!(valorCodQualifPj.equalsIgnoreCase("02") || valorCodQualifPj.equalsIgnoreCase("03"))) {
			UtilObservador.habilitaCampo(editIndAtivRural0020, true);
		} else {
			UtilObservador.setValorCodigoCampoCodigo(editIndAtivRural0020, "");
			UtilObservador.habilitaCampo(editIndAtivRural0020, false);
			
		}
		
	}

	/**
	 * IND_FIN stays editable for FORMA_TRIB 1 to 4 or empty; any other value, e.g. 5, locks it at
	 * N.
	 */
	private void observadorPreenchimentoIndFin() {
		JEditCodigoSwixml editIndFin0020 = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_FIN");
		if ("1".equals(valorFormaTrib) || "2".equals(valorFormaTrib)
				|| "3".equals(valorFormaTrib) || "4".equals(valorFormaTrib) || "".equals(valorFormaTrib)) {
			UtilObservador.habilitaCampo(editIndFin0020, true);
		} else {
			UtilObservador.habilitaCampo(editIndFin0020, false);
			UtilObservador.setValorCodigoCampoCodigo(editIndFin0020, "N");
		}
	}

	/**
	 * Locked at N only when both hold: FORMA_TRIB is 8 or 9 and TIP_ENT is not 06, 11, 12 or
	 * empty. E.g. 8 with 01 locks it, 8 with 06 leaves it editable.
	 */
	private void observadorPreenchimentoIndAdmFunClu() {
		JEditCodigoSwixml editIndAdmFunClu0020 = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_ADM_FUN_CLU");
		if (("8".equals(valorFormaTrib) || "9".equals(valorFormaTrib)) && !("06".equals(valorTipEnt) || "11".equals(valorTipEnt) || "12".equals(valorTipEnt) || "".equals(valorTipEnt))) {
			UtilObservador.habilitaCampo(editIndAdmFunClu0020, false);
			UtilObservador.setValorCodigoCampoCodigo(editIndAdmFunClu0020, "N");
		} else {
			UtilObservador.habilitaCampo(editIndAdmFunClu0020, true);
		}
	}

	/**
	 * TIP_ENT 13 or 14 locks every listed 0020 indicator at N; any other TIP_ENT re-enables them,
	 * so switching away from 13 restores editing.
	 */
	private void observadorPreenchimentoAtiv13() {
		String[] campos = { "IND_PGTO_EXT", "IND_PART_COLIG", "IND_E_COM_TI", "IND_ROY_REC", "IND_ROY_PAG", "IND_REND_SERV", "IND_PGTO_REM", "IND_PART_CONS", "IND_REC_EXT", "IND_PGTO_EXT", "IND_ATIV_EXT" };
		JEditCodigoSwixml editCampo = null;
		for (String nomeCampo : campos) {
			editCampo = (JEditCodigoSwixml) painel0020.obterCampoDaTela(nomeCampo);
			if ("13".equals(valorTipEnt) || ("14".equals(valorTipEnt))) {
				UtilObservador.habilitaCampo(editCampo, false);
				UtilObservador.setValorCodigoCampoCodigo(editCampo, "N");
			} else {
				UtilObservador.habilitaCampo(editCampo, true);
			}
		}
	}

	/**
	 * Editable only when COD_QUALIF_PJ is 01 or empty and FORMA_TRIB is 1 to 4, 10 or empty; e.g.
	 * 01 with 5 locks IND_LUC_EXP at N.
	 */
	private void observadorPreenchimentoIndLucExp() {
		JEditCodigoSwixml editIndLucExp0020 = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_LUC_EXP");

		if (("01".equals(valorCodQualifPj) || "".equals(valorCodQualifPj)) && ("1".equals(valorFormaTrib) || "2".equals(valorFormaTrib) || "3".equals(valorFormaTrib) || "4".equals(valorFormaTrib) || "10".equals(valorFormaTrib) || "".equals(valorFormaTrib))) {
			UtilObservador.habilitaCampo(editIndLucExp0020, true);
		} else {
			UtilObservador.habilitaCampo(editIndLucExp0020, false);
			UtilObservador.setValorCodigoCampoCodigo(editIndLucExp0020, "N");
		}
	}

	/**
	 * All three conditions must hold, and OPT_REFIS must be exactly S: e.g. 01, FORMA_TRIB 5,
	 * OPT_REFIS N locks IND_RED_ISEN at N.
	 */
	private void observadorPreenchimentoIndRedIsen() {
		JEditCodigoSwixml editIndRedIsen0020 = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_RED_ISEN");
		if (("01".equals(valorCodQualifPj) || "".equals(valorCodQualifPj)) && ("5".equals(valorFormaTrib) || "7".equals(valorFormaTrib) || "".equals(valorFormaTrib)) && "S".equals(valorOptRefis)) {
			UtilObservador.habilitaCampo(editIndRedIsen0020, true);
		} else {
			UtilObservador.habilitaCampo(editIndRedIsen0020, false);
			UtilObservador.setValorCodigoCampoCodigo(editIndRedIsen0020, "N");
		}
	}

	/**
	 * FORMA_TRIB 8 or 9 locks these four at N. IND_PJ_HAB is decided again later by
	 * observadorPreenchimentoIndPjHab: with FORMA_TRIB 8 and TIP_ENT 14 it is locked here and then
	 * re-enabled there.
	 */
	private void observadorPreenchimentoImuneIsenta() {
		// (FORMA_TRIB = imune (IMUNE) ou FORMA_TRIB = isenta (ISENTA))
		String[] campos = { "IND_INOV_TEC", "IND_CAP_INF", "IND_PJ_HAB", "IND_OP_EXT" };
		JEditCodigoSwixml editCampo = null;
		for (String nomeCampo : campos) {
			editCampo = (JEditCodigoSwixml) painel0020.obterCampoDaTela(nomeCampo);
			if ("8".equals(valorFormaTrib) || "9".equals(valorFormaTrib)) {
				UtilObservador.habilitaCampo(editCampo, false);
				UtilObservador.setValorCodigoCampoCodigo(editCampo, "N");
			} else {
				UtilObservador.habilitaCampo(editCampo, true);
			}
		}
	}

	private void observadorPreenchimentoIndPjHab() {
		JEditCodigoSwixml editIndPjHab = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_PJ_HAB");

		if(valorFormaTrib.matches("8|9") && !valorTipEnt.equals("14")){
			UtilObservador.habilitaCampo(editIndPjHab, false);
			UtilObservador.setValorCodigoCampoCodigo(editIndPjHab, "N");
		}else{
			UtilObservador.habilitaCampo(editIndPjHab, true);
		}
	}

	private void observadorPreenchimentoIndPartExt() {
		JEditCodigoSwixml editIndPartExt0020 = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_PART_EXT");

		// Locked at N for FORMA_TRIB 8 or 9 regardless of REFIS, or for 5 or 7 only when OPT_REFIS
		// is N; 5 with S or empty leaves it editable.
		if ("8".equals(valorFormaTrib) || "9".equals(valorFormaTrib) || (("5".equals(valorFormaTrib) || "7".equals(valorFormaTrib)) && "N".equals(valorOptRefis))) {
			UtilObservador.habilitaCampo(editIndPartExt0020, false);
			UtilObservador.setValorCodigoCampoCodigo(editIndPartExt0020, "N");
		} else {
			UtilObservador.habilitaCampo(editIndPartExt0020, true);
		}
	}

	/**
	 * Both export indicators need COD_QUALIF_PJ 01 or empty and FORMA_TRIB other than 8 or 9;
	 * otherwise each is locked at N.
	 */
	private void observadorPreenchimentoPj00() {
		String[] campos = { "IND_COM_EXP", "IND_VEND_EXP" };
		JEditCodigoSwixml editCampo = null;
		for (String nomeCampo : campos) {
			editCampo = (JEditCodigoSwixml) painel0020.obterCampoDaTela(nomeCampo);
			if ( ("01".equals(valorCodQualifPj) || "".equals(valorCodQualifPj)) && !("8".equals(valorFormaTrib) || "9".equals(valorFormaTrib))) {
				UtilObservador.habilitaCampo(editCampo, true);
			} else {
				UtilObservador.habilitaCampo(editCampo, false);
				UtilObservador.setValorCodigoCampoCodigo(editCampo, "N");
			}
		}
	}

	/**
	 * Uses this class's own habilitaCampo wrapper. Empty or null FORMA_TRIB clears and locks
	 * FORMA_APUR.
	 */
	private void observadorPreenchimentoFormaApur() {
		JEditCampo editFormaApur = painel0010.obterCampoDaTela("FORMA_APUR");
		if (valorFormaTrib != null && !"".equals(valorFormaTrib)) {
			// Because && binds tighter than ||, this reads 1 or 2 or ((3 or 4) and REFIS S):
			// FORMA_TRIB 1 enables the field whatever OPT_REFIS is. The typed code is kept only if
			// it is T or A, anything else is cleared.
			if ("1".equals(valorFormaTrib) || "2".equals(valorFormaTrib) ||
					("3".equals(valorFormaTrib) || "4".equals(valorFormaTrib)) && "S".equals(valorOptRefis)) {
				habilitaCampo(editFormaApur, true);
				if ("T".equals(((JEditColecaoTabular) editFormaApur).getTxtCodigo().getText())) {
					UtilObservador.setValorCampoColecao(editFormaApur, "T", "Trimestral");
				} else if ("A".equals(((JEditColecaoTabular) editFormaApur).getTxtCodigo().getText())) {
					UtilObservador.setValorCampoColecao(editFormaApur, "A", "Anual");
				} else {
					UtilObservador.setValorCampoColecao(editFormaApur, "", "");
				}
			} else if (("3".equals(valorFormaTrib) || "4".equals(valorFormaTrib)) && "N".equals(valorOptRefis) ||
					"5".equals(valorFormaTrib) || "6".equals(valorFormaTrib) || "7".equals(valorFormaTrib)) {
				habilitaCampo(editFormaApur, false);
				UtilObservador.setValorCampoColecao(editFormaApur, "T", "Trimestral");
			} else if ("8".equals(valorFormaTrib) || "9".equals(valorFormaTrib)) {
				habilitaCampo(editFormaApur, false);
				UtilObservador.setValorCampoColecao(editFormaApur, "", "");
			} else if ("10".equals(valorFormaTrib)) {
				habilitaCampo(editFormaApur, false);
				UtilObservador.setValorCampoColecao(editFormaApur, "A", "Anual");
			}
		} else {
			habilitaCampo(editFormaApur, false);
			UtilObservador.setValorCampoColecao(editFormaApur, "", "");
		}
	}

	private void observadorPreenchimentoOptExtRtt() {
		JEditCampo editOptExtRtt = painel0010.obterCampoDaTela("OPT_EXT_RTT");
		String dtFinPesquisa;

		// em situação especial, a pesquisa usa a mesma data no ano anterior
		if (sitEspecial != null && !sitEspecial.equals("") && !sitEspecial.matches("0|7|8|9") && dtFin0000.length() == 8) {
			String anoDtFin = String.valueOf(UtilData.pegaAno(dtFin0000) - 1);
			String diaMes = dtFin0000.substring(0, 4);
			if (diaMes.equals("2902")) {
				diaMes = "2802";
			}
			dtFinPesquisa = diaMes + anoDtFin;
		} else {
			dtFinPesquisa = dtFin0000;
		}

	}

	/**
	 * Reloads the FORMA_TRIB_PER combos with a pipe-separated set of codes chosen from FORMA_TRIB,
	 * OPT_REFIS and FORMA_APUR. It then either applies one action to all combos or splits them by
	 * quarters inside or outside the 0000 period. The cast through Object allows the conversion to
	 * JEditCampoFormaDeTributacao regardless of the declared return type; a field of another type
	 * fails at runtime.
	 */
	@SuppressWarnings("deprecation")
	private void observadorPreenchimentoFormaTribPer() {
		editFormaTribPer = (JEditCampoFormaDeTributacao) (Object) painel0010.obterCampoDaTela("FORMA_TRIB_PER");
		if ("1".equals(valorFormaTrib)) {
			editFormaTribPer.carregarModel("R");
			preencherFormaTribPer(DESABILITA, 1);
		} else if ("2".equals(valorFormaTrib)) {
			editFormaTribPer.carregarModel("R|A");
			preencherFormaTribPer(HABILITA, 1);
		} else if ("3".equals(valorFormaTrib) && "N".equals(valorOptRefis)) {
			editFormaTribPer.carregarModel("P|R");
			preencherDentroForaPeriodo(1, 2);
		} else if ("3".equals(valorFormaTrib) && "S".equals(valorOptRefis) && "A".equals(valorFormaApur)) {
			editFormaTribPer.carregarModel("P|E");
			preencherDentroForaPeriodo(1, 2);
		} else if ("3".equals(valorFormaTrib) && "S".equals(valorOptRefis) && "T".equals(valorFormaApur)) {
			editFormaTribPer.carregarModel("P|R");
			preencherDentroForaPeriodo(1, 2);
		} else if ("4".equals(valorFormaTrib) && "N".equals(valorOptRefis)) {
			editFormaTribPer.carregarModel("P|R|A");
			preencherDentroForaPeriodo(1, 2);
		} else if ("4".equals(valorFormaTrib) && "S".equals(valorOptRefis) && "A".equals(valorFormaApur)) {
			editFormaTribPer.carregarModel("P|E|A");
			preencherDentroForaPeriodo(1, 2);
		} else if ("4".equals(valorFormaTrib) && "S".equals(valorOptRefis) && "T".equals(valorFormaApur)) {
			editFormaTribPer.carregarModel("P|R|A");
			preencherDentroForaPeriodo(1, 2);
		} else if ("5".equals(valorFormaTrib)) {
			editFormaTribPer.carregarModel("P");
			preencherFormaTribPer(DESABILITA, 1);
		} else if ("6".equals(valorFormaTrib)) {
			editFormaTribPer.carregarModel("A");
			preencherFormaTribPer(DESABILITA, 1);
		} else if ("7".equals(valorFormaTrib)) {
			editFormaTribPer.carregarModel("P|A");
			preencherFormaTribPer(HABILITA, 1);
		} else if ("8".equals(valorFormaTrib) || "9".equals(valorFormaTrib)) {
			editFormaTribPer.carregarModel("");
			preencherFormaTribPer(DESABILITA, 0);
		} else if("10".equals(valorFormaTrib)){
			editFormaTribPer.carregarModel("S");
			preencherFormaTribPer(DESABILITA, 1);
		}
		// Runs after every branch, including when no branch matched and the model was not
		// reloaded.
		ObservadorRegistro0000.regraPreencherForaPeriodo(painel0010);
	}

	/**
	 * Combos whose selected index is 2 are skipped, so their state is preserved; every other combo
	 * gets the chosen action with the given value.
	 */
	private void preencherFormaTribPer(String acao, int valor) {
		JComboBox[] combos = editFormaTribPer.getCombos();
		for (JComboBox combo : combos) {
			if (combo.getSelectedIndex()!=2){
				if(acao.equals(HABILITA)){
					editFormaTribPer.habilitaCombo(combo,valor);
				}else{
					editFormaTribPer.desabilitaCombo(combo,valor);
				}
			}
		}
	}

	/**
	 * Descriptors with id 3001 or higher clear and lock both OPT_EXT_RTT and DIF_FCONT. Older
	 * descriptors read IND_SIT_INI_PER from 0000 and FORMA_TRIB and TIP_ESC_PRE from the displayed
	 * 0010 register.
	 */
	private void observadorDesabilitarOptExtRttDifFcont() {
		JEditCampo editOptExtRtt = painel0010.obterCampoDaTela("OPT_EXT_RTT");
		JEditCampo editDifFcont = painel0010.obterCampoDaTela("DIF_FCONT");
		if (obterIdDescritorVigente() >= 3001){
			UtilObservador.setValorCampoColecao(editOptExtRtt, "", "");
			UtilObservador.setValorCampoColecao(editDifFcont, "", "");

			UtilObservador.habilitaCampo(editOptExtRtt, false);
			UtilObservador.habilitaCampo(editDifFcont, false);
		}else{
			String indSitIniPer = painel0000.getRegistroExibido().getCampo("IND_SIT_INI_PER").getValor();
			String formaTrib = painel0010.getRegistroExibido().getCampo("FORMA_TRIB").getValor();
			String tipEscPre = painel0010.getRegistroExibido().getCampo("TIP_ESC_PRE").getValor();
			// Locks and clears both when IND_SIT_INI_PER is 1, or when FORMA_TRIB is outside 1 to
			// 4 and is not 5 or 7 with TIP_ESC_PRE C. E.g. FORMA_TRIB 5, TIP_ESC_PRE C,
			// IND_SIT_INI_PER 0 enables OPT_EXT_RTT, and DIF_FCONT is left unchanged.
			if(indSitIniPer.equals("1") || (!formaTrib.matches("1|2|3|4") && (!formaTrib.matches("5|7") || !tipEscPre.matches("C")))){
				UtilObservador.habilitaCampoELimpa(editOptExtRtt, false);
				UtilObservador.habilitaCampoELimpa(editDifFcont, false);
			}else{
				UtilObservador.habilitaCampo(editOptExtRtt, true);
			}
		}
	}

	/**
	 * getTrimestre is treated as 1-based; subtracting 1 gives combo indexes 0 to 3. E.g. DT_INI in
	 * quarter 2 and DT_FIN in quarter 3 give inside {1, 2} and outside {0, 3}. If the end quarter
	 * precedes the start quarter, all four end up outside.
	 */
	private void preencherDentroForaPeriodo(int valorTrimDentro, int valorTrimFora) {
		int trimDtIni = UtilData.getTrimestre(dtIni0000);
		int trimDtFin = UtilData.getTrimestre(dtFin0000);

		trimestresDentroPeriodo = new ArrayList<Integer>();
		trimestresForaPeriodo = new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3));

		for (int i = trimDtIni - 1; i <= trimDtFin - 1; i++) {
			trimestresDentroPeriodo.add(i);
			trimestresForaPeriodo.remove(Integer.valueOf(i));
		}

		// Inside combos get valorTrimDentro and outside ones valorTrimFora; both loops skip combos
		// at selected index 2, as preencherFormaTribPer does.
		for (Integer trimDentro : trimestresDentroPeriodo) {
			if (editFormaTribPer.getCombos()[trimDentro].getSelectedIndex()!=2){
				editFormaTribPer.habilitaCombo(editFormaTribPer.getCombos()[trimDentro], valorTrimDentro);
			}
		}

		for (Integer trimFora : trimestresForaPeriodo) {
			if (editFormaTribPer.getCombos()[trimFora].getSelectedIndex()!=2){
				editFormaTribPer.habilitaCombo(editFormaTribPer.getCombos()[trimFora], valorTrimFora);
			}
		}
	}

	/**
	 * Descriptors below 12000 clear and lock POSSUI_CEBAS and return early without touching CEBAS.
	 * Newer ones read FORMA_TRIB and TIP_ENT from the displayed 0010 register.
	 */
	private void observadorPreechimentoPossuiCebas() {
		JEditCodigoSwixml editPossuiCebas = (JEditCodigoSwixml) painel0020.obterCampoDaTela("POSSUI_CEBAS");
		JEditAlfaSwixml editCebas = (JEditAlfaSwixml) painel0020.obterCampoDaTela("CEBAS");

		Integer idDescritor = UtilObservador.obterDescritorCorrente(dtFin0000, sitEspecial).getIdDescritor();
		if (idDescritor < 12000){
			UtilObservador.setValorCodigoCampoColecao(editPossuiCebas, "");
			UtilObservador.habilitaCampo(editPossuiCebas, false);
			return;
		}
		String formaTrib = painel0010.getRegistroExibido().getCampo("FORMA_TRIB").getValor();
		String tipEnt = painel0010.getRegistroExibido().getCampo("TIP_ENT").getValor();

		boolean isImuneIsenta = (formaTrib != null && formaTrib.matches("8|9"));
		// For imune/isenta entities of the listed types, POSSUI_CEBAS is always editable and CEBAS
		// is editable only while POSSUI_CEBAS shows S.
		if(isImuneIsenta && ( tipEnt != null && "01,02,16".contains(tipEnt))){
			if(!"S".equals(editPossuiCebas.getInformacao().getConteudoFormatado())){
				UtilObservador.habilitaCampo(editPossuiCebas, true);
				UtilObservador.habilitaCampo(editCebas, false);
			}else{
				UtilObservador.habilitaCampo(editPossuiCebas, true);
				UtilObservador.habilitaCampo(editCebas, true);
			}
		}else{
			// For everything else, POSSUI_CEBAS is first set to N, then it and CEBAS are both
			// disabled through habilitaCampoELimpa.
			UtilObservador.setValorCodigoCampoColecao(editPossuiCebas, "N");
			UtilObservador.habilitaCampoELimpa(editPossuiCebas, false);
			UtilObservador.habilitaCampoELimpa(editCebas, false);
		}
	}

	/**
	 * Wrapper over UtilPpgdEdits.habilitar, used only by the FORMA_APUR rule; the other rules go
	 * through UtilObservador.habilitaCampo.
	 */
	private void habilitaCampo(JEditCampo campo, boolean habilita) {
		UtilPpgdEdits.habilitar(campo, habilita);
	}
}
