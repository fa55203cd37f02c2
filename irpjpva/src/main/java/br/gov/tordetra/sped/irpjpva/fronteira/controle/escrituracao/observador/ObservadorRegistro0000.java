/*
 * Reacts to edits on the 0000 register panel and pushes the results into the same panel and into
 * the 0010 and 0020 panels. Each notification stores the panel, the record, the changed field name
 * and the period dates DT_INI/DT_FIN, then runs a fixed sequence of rules. These rules set
 * special-situation options and 0010 restrictions, derive DT_FIN and DT_INI, clear 0010's
 * FORMA_TRIB/FORMA_APUR, and reload the FORMA_TRIB options valid at DT_FIN. Cross-panel steps run
 * only when the component sits inside the creation tabbed pane. The static
 * regraPreencherForaPeriodo reuses the stored dates to disable 0010 choices that fall outside the
 * period.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular;
import br.gov.tordetra.ppgd.gui.model.colecaotabular.ITableModelColecaoTabular;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditDataSwixml;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoFormaDeTributacao;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoMesBalRed3x4;
import br.gov.tordetra.sped.irpjpva.fronteira.constantes.EnumAbasCriarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaFormaTributacao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaIndicador;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaSituacao;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTabbedPane;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro0000 implements IObservadorRegistro {

	private PainelRegistro painel0000;
	private Registro registro;
	private String nomeCampo;
	/**
	 * Full FORMA_TRIB list, captured once per instance before any filtering, so that leaving
	 * SIT_ESPECIAL "8" can restore the codes the filter removed.
	 */
	private List<IItemDataSourceComValidade> valoresValidosFormaTribCopy;
	/**
	 * Static, so regraPreencherForaPeriodo can read the period dates from the last notification of
	 * any instance ("Novo"); in the editor it takes them from the open file's 0000.
	 */
	private static String dtIni0000;
	private static String dtFin0000;
	/**
	 * Null when the panel is not inside the creation tabs; the DT_INI rule then skips its 0020
	 * update.
	 */
	private JTabbedPane jTabCriarEsc;
	
	
	/**
	 * The only callback that does work. The stored fields must be set before the rules run,
	 * because every rule reads painel0000, registro, nomeCampo or the static dates.
	 */
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {
		this.painel0000 = PainelRegistro.obterPainelAPartirDoComponente(campo);
		this.registro = registro;
		this.nomeCampo = nomeCampo;
		dtIni0000 = registro.getCampo("DT_INI").getValor();
		dtFin0000 = registro.getCampo("DT_FIN").getValor();
		
		// Kept in a field for observadorRegraDtInicioEscrituracao; the other rules look the pane
		// up again themselves.
		jTabCriarEsc = UtilObservador.getTabbedPaneCriarEsc(campo);
		// The order matters here. The event rule sets DT_FIN before the year-end rule, though the
		// two never both apply. FORMA_TRIB and FORMA_APUR are cleared before observadorFormaTrib
		// reloads the FORMA_TRIB options.
		observadorSituacaoEspecial();
		observadorRegraEventoAcontecimento();
		observadorRegraDtFinalEscrituracao();
		observadorRegraDtInicioEscrituracao();
		observadorCamposPeriodoForaApuracao();
		observadorFormaTrib(campo, nomeCampo);
	}
	
	/**
	 * Acts only when DT_FIN changed and the 0010 tab exists. It passes the stored DT_FIN to the
	 * FORMA_TRIB table as "dataValidaCodigos" and replaces the field's options with the codes
	 * valid at that date. On a table exception, the stack trace is printed and the options stay as
	 * they were.
	 */
	public void observadorFormaTrib(JEditCampo campo, String nomeCampo) {
		JTabbedPane jTabCriarEsc = UtilObservador.getTabbedPaneCriarEsc(campo);
		if (jTabCriarEsc != null) {
			PainelRegistro painel0010 = UtilObservador.getPainelRegistro(jTabCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0010);
			if (painel0010 == null) {
				return;
			}
			
		    if (nomeCampo.equals("DT_FIN")) {
		    	HashMap<String,String> valores = null;
				HashMap<String, Object> mapaData = new HashMap<String, Object>();
				// Uses the DT_FIN value read from the record at notification time, not the editor
				// content.
				Date dataFin = UtilData.converterDataSped2Date(dtFin0000);
				mapaData.put("dataValidaCodigos", dataFin);
				try {
					TabelaFormaTributacao.getSingleton().parametrizar(mapaData);
					valores = getHashMapValoresValidos(TabelaFormaTributacao.getSingleton().getListaItens()); 
					ITableModelColecaoTabular tableModel = new TableModelVepValoresValidos(valores, -1);
					JEditColecaoTabular editFormaTrib = (JEditColecaoTabular) painel0010.obterCampoDaTela("FORMA_TRIB");
					editFormaTrib.setTableModelOpcoes(tableModel);
				}catch (ExcecaoLeituraTabelaExterna e) {
					e.printStackTrace();
				} catch (ExcecaoAcessoPersistencia e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Sets DT_FIN to 31/12 of DT_INI's year when DT_INI is filled and SIT_ESPECIAL is empty or
	 * "0". For example, a DT_INI in year Y gives "31/12/Y". It cannot conflict with the event
	 * rule, because "" and "0" never fall in that rule's 1–9 ranges.
	 */
	private void observadorRegraDtFinalEscrituracao() {

		String sitEspecial = registro.getCampo("SIT_ESPECIAL").getValor();

		if (!"".equals(dtIni0000) && ("".equals(sitEspecial) || ("0").equals(sitEspecial))) {
			String ano0000 = UtilData.pegaAno(dtIni0000) + "";
			JEditDataSwixml editDtFin = (JEditDataSwixml) painel0000.obterCampoDaTela("DT_FIN");
			editDtFin.getInformacao().setConteudo("31/12/" + ano0000);
		}
	}
	
	/**
	 * Refreshes the IND_SIT_INI_PER options for the current DT_FIN. When DT_SIT_ESP is filled and
	 * IND_SIT_INI_PER is "0", it locks DT_INI to 01/01 of DT_SIT_ESP's year; otherwise DT_INI is
	 * re-enabled.
	 */
	private void observadorRegraDtInicioEscrituracao() {

		String dtSitEspecial = registro.getCampo("DT_SIT_ESP").getValor();
		String indSitIniPer = registro.getCampo("IND_SIT_INI_PER").getValor();

		JEditDataSwixml editDtIni = (JEditDataSwixml) painel0000.obterCampoDaTela("DT_INI");
		JEditColecaoTabular editIndIniPer = (JEditColecaoTabular) painel0000.obterCampoDaTela("IND_SIT_INI_PER");
		
		// Inside the creation tabs, 0020's IND_PJ_HAB is reset to "N" on every notification,
		// whatever field changed.
		if (jTabCriarEsc != null) {
			PainelRegistro painel0020 = UtilObservador.getPainelRegistro(jTabCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0020);
			JEditCodigoSwixml editIndPjHab = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_PJ_HAB");
			UtilObservador.setValorCodigoCampoCodigo(editIndPjHab, "N"); 
		}
		
		// Rebuilds the options before the check below, so the current code is tested against the
		// codes valid at the present DT_FIN.
		ITableModelColecaoTabular tableModelIndIniPer = new TableModelVepValoresValidos(getHashMapValoresIndIniPer());
		editIndIniPer.setTableModelOpcoes(tableModelIndIniPer);
		
		if (!"".equals(dtSitEspecial) && ("0").equals(indSitIniPer)) {
			String anoDtSitEsp = UtilData.pegaAno(dtSitEspecial) + "";
			editDtIni.getInformacao().setConteudo("01/01/" + anoDtSitEsp);
			UtilObservador.habilitaCampo(editDtIni, false);
		} else {
			UtilObservador.habilitaCampo(editDtIni, true); 
		}
		
		// Column 0 holds the codes. A current code that is no longer offered is cleared rather
		// than left invalid.
		if (!tableModelIndIniPer.existe(indSitIniPer, 0)) {
			editIndIniPer.getInformacao().setConteudo("");	
		}
	}
	
	/**
	 * Needs both SIT_ESPECIAL and DT_SIT_ESP to be filled. Codes 1–6 end the period on DT_SIT_ESP
	 * itself, and codes 7–9 end it on the day before: an event on day D gives DT_FIN = D−1. Any
	 * other code leaves DT_FIN untouched.
	 */
	private void observadorRegraEventoAcontecimento() {

		String sitEspecial = registro.getCampo("SIT_ESPECIAL").getValor();
		String dtSitEsp = registro.getCampo("DT_SIT_ESP").getValor();
		JEditDataSwixml editDtFin = (JEditDataSwixml) painel0000.obterCampoDaTela("DT_FIN");

		if (!"".equals(sitEspecial) && !"".equals(dtSitEsp)) {
			if ((Integer.parseInt(sitEspecial) >= 1) && (Integer.parseInt(sitEspecial) <= 6)) { // EVENTOS
				editDtFin.getInformacao().setConteudo(dtSitEsp);
			} else  if ((Integer.parseInt(sitEspecial) >= 7) && (Integer.parseInt(sitEspecial) <= 9)) {// ACONTECIMENTO
				editDtFin.getInformacao().setConteudo(UtilData.subtraiDiasData(dtSitEsp, 1));
			}
		}
	}
	
	/**
	 * A change to DT_INI, DT_FIN or SIT_ESPECIAL clears 0010's FORMA_TRIB and FORMA_APUR, so they
	 * must be chosen again for the new period.
	 */
	private void observadorCamposPeriodoForaApuracao(){
		if (nomeCampo.equals("DT_INI") || nomeCampo.equals("DT_FIN") || nomeCampo.equals("SIT_ESPECIAL")) {
			JTabbedPane jTabCriarEsc = UtilObservador.getTabbedPaneCriarEsc(painel0000.obterCampoDaTela("DT_INI"));
			if (jTabCriarEsc != null) {
				PainelRegistro painel0010 = UtilObservador.getPainelRegistro(jTabCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0010);
				JEditCampo editFormaApur = painel0010.obterCampoDaTela("FORMA_APUR");
				JEditCampo editFormaTrib = painel0010.obterCampoDaTela("FORMA_TRIB");
				UtilObservador.setValorCampoColecao(editFormaTrib, "", "");
				UtilObservador.setValorCampoColecao(editFormaApur, "", "");
			}
		}
	}
	
	/**
	 * Static, so it can be called for a 0010 panel without an instance. It uses the dates stored
	 * by the last 0000 notification, unless the panel lies outside the creation tabs.
	 */
	public static void regraPreencherForaPeriodo(PainelRegistro painel0010) {
		if (painel0010 == null) {
			return;
		}

		String formaTrib0010 = painel0010.getRegistroExibido().getCampo("FORMA_TRIB").getValor();
		String formaApur0010 = painel0010.getRegistroExibido().getCampo("FORMA_APUR").getValor();

		JEditCampoFormaDeTributacao editFormaTribPer0010 = (JEditCampoFormaDeTributacao) (Object) painel0010.obterCampoDaTela("FORMA_TRIB_PER");
		JEditCampoMesBalRed3x4 editMeBalRed0010 = (JEditCampoMesBalRed3x4) (Object) painel0010.obterCampoDaTela("MES_BAL_RED");
		if (UtilObservador.getTabbedPaneCriarEsc(editMeBalRed0010) == null) {
			// o 0010 do editor: o período do 0000 do arquivo aberto, que a edição põe na sessão ao abrir; nenhum na
			// primeira exibição do 0010 do "Novo", ainda fora das abas, de sessão própria sem 0000
			Registro reg0000 = (Registro) painel0010.getFabricaObjetos().getInstancia(SessaoVep.class).getObjetoNaSessao("Registro0000");
			// With no 0000 in the session, both dates become "" and the rule below changes
			// nothing.
			dtIni0000 = reg0000 == null ? "" : reg0000.getCampo("DT_INI").getValor();
			dtFin0000 = reg0000 == null ? "" : reg0000.getCampo("DT_FIN").getValor();
		}

		// Nothing is disabled unless both period dates are non-empty. The months drive the
		// MES_BAL_RED combos, and the quarters derived from them drive FORMA_TRIB_PER.
		if (!"".equals(dtIni0000) && !"".equals(dtFin0000)) {
			int mesIni = UtilData.pegaMes(dtIni0000);
			int mesFin = UtilData.pegaMes(dtFin0000);
			int trimDtIni = UtilData.getTrimestrePeloMes(mesIni);
			int trimDtFin = UtilData.getTrimestrePeloMes(mesFin);

			// Para as formas de tributação lucro arbitrado mensal e lucro estimativa, podemos escolher o trimestre em qualquer mês do ano
			if (!"8".equals(formaTrib0010) && !"9".equals(formaTrib0010)) {
				UtilObservador.desabilitaFormaDeTributacaoForaDoPeriodo(editFormaTribPer0010, trimDtIni, trimDtFin);
			}

			// Com forma de apuração "A" (exceto forma de tributação "10"), desabilitamos os meses fora do período.
			// Nos demais casos desabilitamos todos os combos.
			if ("A".equals(formaApur0010) && !"10".equals(formaTrib0010)) {
				UtilObservador.desabilitaMesBalRedForaDoPeriodo(editMeBalRed0010, mesIni, mesFin);
			} else {
				editMeBalRed0010.desabilitaCombos();
			}

		}
	}
	
	/**
	 * The FORMA_TRIB and 0010 changes happen only when SIT_ESPECIAL itself changed inside the
	 * creation tabs. The SIT_ESPECIAL options are rebuilt on every notification, for the stored
	 * DT_FIN.
	 */
	private void observadorSituacaoEspecial() {
		List<IItemDataSourceComValidade> valoresValidosDataSourceFormaTrib;
		JEditColecaoTabular editSitEsp = (JEditColecaoTabular) painel0000.obterCampoDaTela("SIT_ESPECIAL");
		JTabbedPane jTabCriarEsc = UtilObservador.getTabbedPaneCriarEsc(editSitEsp);
		if (jTabCriarEsc != null && nomeCampo.equals("SIT_ESPECIAL")) {
			String sitEspecial = registro.getCampo("SIT_ESPECIAL").getValor();
			PainelRegistro painel0010 = UtilObservador.getPainelRegistro(jTabCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0010);
			JEditCampo editFormaApur = painel0010.obterCampoDaTela("FORMA_APUR");
			JEditCampo editFormaTribPer = painel0010.obterCampoDaTela("FORMA_TRIB_PER");
			JEditCampoMesBalRed3x4 editMesBalRed = (JEditCampoMesBalRed3x4) (Object) painel0010.obterCampoDaTela("MES_BAL_RED");
			
			JEditCampo editTipEsc = painel0010.obterCampoDaTela("TIP_ESC_PRE");
			JEditCampo editCodQualifPj = painel0010.obterCampoDaTela("COD_QUALIF_PJ");
			JEditColecaoTabular editFormaTrib = (JEditColecaoTabular) painel0010.obterCampoDaTela("FORMA_TRIB");
			
			// Starts empty, so an empty list stands in when the table read fails.
			valoresValidosDataSourceFormaTrib = new ArrayList<IItemDataSourceComValidade>();
			
			try {
				valoresValidosDataSourceFormaTrib = TabelaFormaTributacao.getSingleton().getListaItens();
			} catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
			} catch (ExcecaoLeituraTabelaExterna e) {
				e.printStackTrace();
			}
			
			// Copied only on the first pass, before the "8" branch can filter the list.
			if (valoresValidosFormaTribCopy == null) {
				valoresValidosFormaTribCopy = new ArrayList<IItemDataSourceComValidade>();
				valoresValidosFormaTribCopy.addAll(valoresValidosDataSourceFormaTrib);
			}
			
			// For "8", the dependent 0010 fields are cleared and disabled, COD_QUALIF_PJ is marked
			// as one that must not exist, and FORMA_TRIB is limited to codes 8 and 9 and emptied.
			if (!"".equals(sitEspecial) && ("8").equals(sitEspecial)) {
				UtilObservador.habilitaCampoELimpa(editFormaApur, false);
				UtilObservador.habilitaCampoELimpa(editFormaTribPer, false);
				editMesBalRed.desabilitaCombos();
				UtilObservador.habilitaCampoELimpa(editTipEsc, false);
				UtilObservador.habilitaCampoELimpa(editCodQualifPj, false);
				UtilObservador.modificaObrigatoriedadeCampo(editCodQualifPj, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
				filtraValoresValidos(valoresValidosDataSourceFormaTrib);
				editFormaTrib.getInformacao().setConteudo(""); 
			} else {
				// Refills the list returned by the table from the saved copy, which undoes an
				// earlier filter.
				valoresValidosDataSourceFormaTrib.clear();
				valoresValidosDataSourceFormaTrib.addAll(valoresValidosFormaTribCopy);
				UtilObservador.reconfiguraObrigatoriedadeCampo(editCodQualifPj);
			}
			
			ITableModelColecaoTabular tableModel = new TableModelVepValoresValidos(getHashMapValoresValidos(valoresValidosDataSourceFormaTrib), -1);
			editFormaTrib.setTableModelOpcoes(tableModel);
		}
		
		ITableModelColecaoTabular tableModelSitEsp = new TableModelVepValoresValidos(getHashMapValoresSitEsp());
		editSitEsp.setTableModelOpcoes(tableModelSitEsp);
	}
	
	/**
	 * Maps the SIT_ESPECIAL codes valid at the stored DT_FIN to their descriptions. A fixed
	 * fallback date is used when DT_FIN does not convert, for example when it is empty. Returns
	 * null when the table read throws.
	 */
	private HashMap<String,String> getHashMapValoresSitEsp() {
		HashMap<String,String> ret =  null;
		Date dataFin = UtilData.converterDataSped2Date(dtFin0000);
		if (dataFin == null) {
			dataFin = UtilData.converterDataSped2Date("31122014");
		}
		HashMap<String, Object> mapaData = new HashMap<String, Object>();
		mapaData.put("dataValidaCodigos", dataFin);
		try {
			TabelaSituacao.getSingleton().parametrizar(mapaData);
			ret = getHashMapValoresValidos(TabelaSituacao.getSingleton().getListaItens());
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Works like getHashMapValoresSitEsp for the IND_SIT_INI_PER table, with its own fixed
	 * fallback date.
	 */
	private HashMap<String,String> getHashMapValoresIndIniPer() {
		HashMap<String,String> ret =  null;
		Date dataFin = UtilData.converterDataSped2Date(dtFin0000);
		if (dataFin == null) {
			dataFin = UtilData.converterDataSped2Date("31129999");
		}
		HashMap<String, Object> mapaData = new HashMap<String, Object>();
		mapaData.put("dataValidaCodigos", dataFin);
		try {
			TabelaIndicador.getSingleton().parametrizar(mapaData);
			ret = getHashMapValoresValidos(TabelaIndicador.getSingleton().getListaItens());
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Builds a code-to-description map. A duplicate code keeps the last description, and list
	 * order is not kept.
	 */
	private HashMap<String, String> getHashMapValoresValidos(List<IItemDataSourceComValidade> valores){
		HashMap<String, String> hashMapValoresValidos = new HashMap<String, String>();
		Iterator<IItemDataSourceComValidade> iter = valores.iterator();
		while (iter.hasNext()) {
			IItemDataSourceComValidade item = iter.next();
			hashMapValoresValidos.put(item.getCodigo(), item.getDescricao());
		}
		return hashMapValoresValidos;
	}
	
	/**
	 * Removes, in place, every item whose whole code is not "8" or "9". Because matches tests the
	 * entire string, "18" and "89" are also removed.
	 */
	private void filtraValoresValidos(List<IItemDataSourceComValidade> valoresValidos) {
		Iterator<IItemDataSourceComValidade> iter = valoresValidos.iterator();
		IItemDataSourceComValidade item;
		while (iter.hasNext()) {
			item = iter.next();
			if (!item.getCodigo().matches("8|9")) {
				iter.remove();
			}
		}
	}
	/**
	 * The remaining callbacks are no-ops; all behaviour comes from the component-aware
	 * notificarAlteracaoCampoRegistro.
	 */
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	public void notificarAlteracaoRegistro(Registro registroAlterado) {
	}

	public void notificarExclusaoRegistro(Registro registroExcluido) {
	}

	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
	}

	public void notificarInclusaoRegistro(Registro registroNovo) {
	}

	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
	}

	public void notificarPreAlteracao(Registro registroAlterado) {
	}

	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
	}

	public void notificarPreInclusaoRegistro(Registro registroNovo) {
	}

	/**
	 * Always returns false; setAtivo stores nothing.
	 */
	public boolean isAtivo() {
		return false;
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	public void setAtivo(boolean ativo) {
	}
}
