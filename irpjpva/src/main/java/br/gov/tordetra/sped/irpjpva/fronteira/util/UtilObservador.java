/*
 * Static helpers for field observers on the screens that create an escrituração. They find
 * registro panels inside the creation tabbed pane, turn edit fields on or off and clear them, set
 * codes and required flags, and change labels, option lists and enablement for fields of registers
 * 0020 and 0010. Most observer methods first read register 0000 (DT_INI, DT_FIN, SIT_ESPECIAL,
 * TIP_ECF) through getPainelRegistro. Several then get the current descriptor from DT_FIN and
 * SIT_ESPECIAL and compare its id to fixed thresholds. Panels and labels are reached by fixed
 * child indices and casts, so these helpers depend on the Swing component layout, and no state is
 * kept between calls.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.util;

import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaAliquotaCsll;
import br.gov.tordetra.comum.swing.paineis.synth.PainelRodape;
import br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular;
import br.gov.tordetra.ppgd.gui.swixml.componentes.IComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoFormaDeTributacao;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoMesBalRed3x4;
import br.gov.tordetra.sped.irpjpva.fronteira.constantes.EnumAbasCriarEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaAliquotaCsll;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilEscrituracao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosSemCabecalhoComBotoes;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObservadorCampoEdicaoVep;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * All members are static, so callers use the class directly and no instance data is shared between
 * calls.
 */
public class UtilObservador {

	private static final String ALÍQUOTA_DA_CSLL_DESC = "Alíquota da CSLL à que a PJ está sujeita";
	private static final String ALÍQUOTA_DA_CSLL = "Alíquota da CSLL";

	private static final String ROTULO_IND_FIN        = "FINOR/FINAM/FUNRES";
	private static final String ROTULO_IND_FIN_2001   = "FINOR/FINAM";
	
	/**
	 * Same "code=rate;" format that auxObservadorIndAliqCsll builds and passes to setOutros on the
	 * IND_ALIQ_CSLL code field.
	 */
	public static final String ALIQUOTAS_DE_2018 = "1=9%;2=17%;3=20%";
	public static final String ALIQUOTAS_A_PARTIR_2019 = "1=9%;4=15%";

	private static final int POSICAO_INF_ECON = 4;
	/**
	 * Child indices inside a header panel, used by alterarRotulo to reach a label by position; if
	 * the panel layout changes, the cast to JLabel fails or the wrong label is changed.
	 */
	private static final int POSICAO_PJ_HAB = 14;
	private static final int POSICAO_OUTROS_OLIMPIADAS = 30;

	/**
	 * Unwraps four levels in turn: the tab at the enum's position, the central panel's first child
	 * as a scroll wrapper, then the registro panel inside it; if the tab has a different
	 * structure, the cast throws ClassCastException.
	 */
	public static PainelRegistro getPainelRegistro(JTabbedPane jtab, EnumAbasCriarEscrituracao aba) {
		PainelEditarDadosSemCabecalhoComBotoes pnlEditarDadosSemCabecalhoComBotoes = 
				(PainelEditarDadosSemCabecalhoComBotoes) jtab.getComponent(aba.getPosicao());
		PainelRegistroComScroll pnlRegistroComScroll = 
				(PainelRegistroComScroll) pnlEditarDadosSemCabecalhoComBotoes.getPnlCentral().getComponent(0);
		return pnlRegistroComScroll.getPainelRegistro();
	}

	/**
	 * Starts from the field's registro panel and walks up its ancestors until one is named
	 * "jTabbedCriarEscrituracao"; returns null when the field is in no registro panel or that pane
	 * is not an ancestor.
	 */
	public static JTabbedPane getTabbedPaneCriarEsc(JEditCampo campo) {
		PainelRegistro painel = PainelRegistro.obterPainelAPartirDoComponente(campo);
		for(Container parent=painel == null ? null : painel.getParent(); parent!=null; parent = parent.getParent() ) {
			if("jTabbedCriarEscrituracao".equals(parent.getName()))
				return (JTabbedPane) parent;
		}
		return null;
	}

	/**
	 * Follows the field name to its Campo, then to the field metadata, then to its edit metadata.
	 */
	public static MetadadosEdicaoCampo getMetadadosEdicaoCampo(Registro registro, String nomeCampo) {
		return registro.getCampo(nomeCampo).getMetadadosCampo().getMetadadosEdicao();
	}

	/**
	 * indice chooses a name in the observer's camposObservadores array, so it must be within that
	 * array's bounds.
	 */
	public static MetadadosEdicaoCampo getMetadadosEdicaoCampo(Registro registro, MetadadosObservadorCampoEdicaoVep metadadosObservador, int indice) {
		String nomeCampoObservador = metadadosObservador.getCamposObservadores()[indice];
		Campo campoObservador = registro.getCampo(nomeCampoObservador);
		return campoObservador.getMetadadosCampo().getMetadadosEdicao();
	}

	/**
	 * Enables or disables the field first and clears it second; in both this and
	 * limpaCampoEHabilita the validators follow habilita, so a disabled field is left blank and is
	 * not validated.
	 */
	public static void habilitaCampoELimpa(JEditCampo campo, boolean habilita) {
		UtilPpgdEdits.habilitar(campo, habilita);
		if(!habilita)
			campo.getInformacao().setConteudo("");
		campo.getInformacao().setValidadoresAtivos(habilita);
	}

	/**
	 * Same effect as habilitaCampoELimpa, but the content is cleared before the enable state
	 * changes.
	 */
	public static void limpaCampoEHabilita(JEditCampo campo, boolean habilita) {
		if(!habilita)
			campo.getInformacao().setConteudo("");
		UtilPpgdEdits.habilitar(campo, habilita);
		campo.getInformacao().setValidadoresAtivos(habilita);
	}

	/**
	 * Code fields use their own habilita method and all other fields go through UtilPpgdEdits; the
	 * content and validators are not changed.
	 */
	public static void habilitaCampo(JEditCampo campo, boolean habilita) {
		if (campo instanceof JEditCodigoSwixml){
			((JEditCodigoSwixml)campo).habilita(habilita);
		}
		else {
			UtilPpgdEdits.habilitar(campo, habilita);
		}
	}
	
	/**
	 * This overload stores the enabled state in the edit metadata instead of switching validators,
	 * and clears the content when disabling.
	 */
	public static void habilitaCampoELimpa(JEditCampo campo, MetadadosEdicaoCampo mec, boolean habilita) {
		UtilPpgdEdits.habilitar(campo, habilita);
		mec.setHabilitado(habilita);

		if(!habilita) {
			campo.getInformacao().setConteudo("");
		}
	}

	/**
	 * camposObservadores must match the metadata's observer names by position: edit i is paired
	 * with name i, so the list needs at least as many entries as the array.
	 */
	public static void habilitarCampos(Registro registro, boolean habilitar, MetadadosObservadorCampoEdicaoVep metadadosObservador, List<JEditCampo> camposObservadores) {
		for (int i = 0; i < metadadosObservador.getCamposObservadores().length; i++) {
			String nomeCampoObservador = metadadosObservador.getCamposObservadores()[i];
			JEditCampo edit = camposObservadores.get(i);
			MetadadosEdicaoCampo mec = getMetadadosEdicaoCampo(registro, nomeCampoObservador);
			habilitaCampoELimpa(edit, mec, habilitar);
		}
	}

	/**
	 * Sets the stored content and both visible text boxes; the field must be a JEditColecaoTabular
	 * or the cast throws.
	 */
	public static void setValorCampoColecao(JEditCampo campo, String codigo, String descricao) {
		campo.getInformacao().setConteudo(codigo);
		((JEditColecaoTabular) campo).getTxtCodigo().setText(codigo);
		((JEditColecaoTabular) campo).getTxtDescricao().setText(descricao);
	}

	/**
	 * Sets the code only when the panel's valid values give it a description; an unknown code, or
	 * one whose description is an empty string, leaves the field unchanged.
	 */
	public static void setValorCodigoCampoColecao(JEditCampo campo, String codigo) {
		String descricao = getDescricaoCampoColecao(campo, codigo);
		if ("".equals(descricao))
			return;
		setValorCampoColecao(campo, codigo, descricao);
	}

	public static void setValorCodigoCampoCodigo(JEditCodigoSwixml campo, String codigo) {
		campo.getInformacao().setConteudo(codigo);
	}
	
	public static void setValorCampo(JEditCampo campo, String codigo) {
		campo.getInformacao().setConteudo(codigo);
	}

	/**
	 * Returns "" when the panel gives no map, an empty map, or a map without the code, and
	 * setValorCodigoCampoColecao relies on that "" to skip the update.
	 */
	private static String getDescricaoCampoColecao(JEditCampo campo, String codigo) {
		PainelRegistro painel = PainelRegistro.obterPainelAPartirDoComponente(campo);
		Map<String, String> mapCodDesc = painel.obterValoresValidosCampo(campo.getName());
		if (mapCodDesc != null && !mapCodDesc.isEmpty() && mapCodDesc.containsKey(codigo)) {
			return mapCodDesc.get(codigo);
		}

		return "";
	}

	public static void modificaObrigatoriedadeCampo(JEditCampo campo, EnumTipoObrigatoriedadeCampo novoTipo) {
		setObrigatoriedade(campo, novoTipo);
	}

	/**
	 * Restores the required status declared in the displayed registro's metadata, which undoes a
	 * change made through modificaObrigatoriedadeCampo.
	 */
	public static void reconfiguraObrigatoriedadeCampo(JEditCampo campo) {
		PainelRegistro painel = PainelRegistro.obterPainelAPartirDoComponente(campo);
		EnumTipoObrigatoriedadeCampo obrigatoriedade = painel.getRegistroExibido().getMetadadosRegistro().getMetadadosCampo(campo.getName()).getObrigatoriedade();
		setObrigatoriedade(campo, obrigatoriedade);
	}

	public static void reconfiguraObrigatoriedadePainel(PainelRegistro painel) {
		painel.reconfigurarObrigatoriedadeRegistroExibido();
	}

	/**
	 * Sets two flags independently: NAO_DEVE_EXISTIR turns on the must-not-fill validator and
	 * OBRIGATORIO turns on required; any other type clears both, e.g. OBRIGATORIO gives not-fill
	 * false and required true.
	 */
	private static void setObrigatoriedade(JEditCampo campo, EnumTipoObrigatoriedadeCampo obrigatoriedade) {
		if (obrigatoriedade == EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR) {
			((IComponenteSwixml) campo).ativarValidadorNaoPreencher(true);
		} else {
			((IComponenteSwixml) campo).ativarValidadorNaoPreencher(false);
		}
		if (obrigatoriedade == EnumTipoObrigatoriedadeCampo.OBRIGATORIO) {
			((IComponenteSwixml) campo).setObrigatorio(true);
		} else {
			((IComponenteSwixml) campo).setObrigatorio(false);
		}
	}

	/**
	 * Only collection fields that are enabled, empty and have default "N" get "N"; it goes through
	 * setValorCodigoCampoColecao, so the description is filled too, and nothing changes if "N" is
	 * not a valid value.
	 */
	public static void setJEditColecaoVazioParaValorDefault(PainelRegistro painelRegistro) {
		List<JEditCampo> campos = painelRegistro.getCampos();
		for (JEditCampo jEditCampo : campos) {
			if (jEditCampo instanceof JEditColecaoTabular) {
				Campo campo = painelRegistro.getRegistroExibido().getCampo(jEditCampo.getName());
				String valorPadrao = campo.getMetadadosCampo().getMetadadosEdicao().getValorPadrao();
				if ("".equals(jEditCampo.getInformacao().asString()) && jEditCampo.isEnabled()
						&& "N".equals(valorPadrao))
					setValorCodigoCampoColecao(jEditCampo, "N");
			}
		}
	}

	/**
	 * Unlike the method above, this scans every field on the screen and sets "N" on each empty
	 * code field whatever its enabled state or default, then updates the header labels.
	 */
	public static void setJEditColecaoVazioParaValorDefault0020_0021(PainelRegistro painelRegistro, JTabbedPane jtbCriarEsc) {
		List<JEditCampo> campos = painelRegistro.obterTodosCamposDaTela();
		for (JEditCampo jEditCampo : campos) {
			if (jEditCampo instanceof JEditCodigoSwixml && "".equals(jEditCampo.getInformacao().asString()))
				setValorCodigoCampoCodigo((JEditCodigoSwixml) jEditCampo, "N");
		}
		
		alterarRotulo(painelRegistro, jtbCriarEsc);
	}

	/**
	 * Header label text depends on the start year of register 0000, so it has to be recomputed
	 * whenever the 0020 or 0021A panel is filled.
	 */
	private static void alterarRotulo(PainelRegistro painelRegistro, JTabbedPane jtbCriarEsc) {
		
		PainelRegistro painel0000 = getPainelRegistro(jtbCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0000);
		String dtIni = painel0000.getRegistroExibido().getCampo("DT_INI").getValor();
		// DT_INI holds day, month, then year, so substring(4) gives the year, e.g. "01012021"
		// gives "2021"; an empty or shorter value makes the parseInt calls below throw.
		String ano = dtIni.substring(4);
		
		// For 0021A the label is child POSICAO_OUTROS_OLIMPIADAS of the first child of the panel's
		// first child.
		if(painelRegistro.getRegistroExibido().getMetadadosRegistro().getId().equals("0021A")) {
			
			PainelRegistro painel0021 = getPainelRegistro(jtbCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0021_A);
			painel0021.getComponent(0);
			JPanel pnElement	 = (JPanel)painel0021.getComponent(0);
			JPanel jPnCabecalho = (JPanel)pnElement.getComponent(0);
			JLabel label = (JLabel) jPnCabecalho.getComponent(POSICAO_OUTROS_OLIMPIADAS);
			
			String texto="";
			// Years before 2022 show "Olimpiadas"; 2022 and later show "Outros".
			if (Integer.parseInt(ano) < 2022) {
				texto="<html><div style=\"width:100px;\">Olimpiadas</div><html>";
			}else {
				texto="<html><div style=\"width:100px;\">Outros</div><html>";
			}
			
			label.setText(texto);
			label.setToolTipText(texto);
			
			
		} else if(painelRegistro.getRegistroExibido().getMetadadosRegistro().getId().equals("0020")) { 
			// For 0020 the header is child 4 of the panel's first child, and the label is at
			// POSICAO_PJ_HAB in that header.
			painelRegistro.getComponent(0);
			JPanel	pnElement	 = (JPanel)painelRegistro.getComponent(0);
			JPanel jPnCabecalho = (JPanel)pnElement.getComponent(4);
			JLabel label = (JLabel) jPnCabecalho.getComponent(POSICAO_PJ_HAB);
			
			String texto="";
			// Three bands by start year: before 2022, exactly 2022, and 2023 onward; for 2022 the
			// first test fails and the second passes, which gives the middle text.
			if (Integer.parseInt(ano) < 2022) {
				texto="<html><div style=\"width:239px;\">Repes, Recap, Padis, PATVD, Reidi, Repenec, Reicomp, Retaero, Recine, Resíduos Sólidos,&lt;br/&gt;Recopa, Copa do Mundo, Retid, REPNBL-Redes, Reif e Olimpíadas</div><html>";
				
			}else if(Integer.parseInt(ano) < 2023) {
				
				texto="<html><div style=\"width:239px;\">PJ Habilitada ao Repes, Recap, Padis, Reidi, Recine, Retid, Óleo Bunker, Reporto, RET II, RET PMCMV/PCVA, "
						+ "RET EEI, EBAS Imune, Repetro-Industrialização, Repetro e Repetro-Sped</div><html>";
			}else {
				
				texto="<html><div>Benefícios Fiscais</div><html>";
			}

			
			label.setText(texto);
			label.setToolTipText(texto);
		}
		
	}

	public static PainelRegistro obterPainel(JEditCampo campo) {
		return PainelRegistro.obterPainelAPartirDoComponente(campo);
	}

	/**
	 * Linear search of the panel's labels by component name; returns null when none matches, and
	 * auxObservadorCampoIndFin then uses the result without checking.
	 */
	@SuppressWarnings("unchecked")
	public static JLabel getLabelComponent(PainelRegistro painel, String nomeCampo) {
		List<JLabel> labels = painel.getCamposLabel();
		
		for(JLabel comp : labels) {
			if(comp.getName().equals(nomeCampo)) {
				return comp;
			}
		}
		
		return null;
	}

	/**
	 * Searches up to three levels: direct children, children of JPanel children, and their JPanel
	 * children; inside a JPanel child, deeper matches are checked before the child itself. Returns
	 * null for a null panel or when nothing matches.
	 */
	public static JEditCodigoSwixml getJEditCodigoComponent(PainelRegistro painel, String nomeCampo) {
		if (painel != null) {
			Component[] components = painel.getComponents();

			for (Component c : components) {
				if (c instanceof JPanel) {
					Component[] compsPainelNivel1 = ((JPanel) c).getComponents();

					for (Component comp : compsPainelNivel1) {
						if (comp instanceof JPanel) {
							Component[] compsPainelNivel2 = ((JPanel) comp).getComponents();
							for(Component comp2 : compsPainelNivel2) 
								if(comp2 instanceof JEditCodigoSwixml && comp2.getName().equals(nomeCampo)) {
									return (JEditCodigoSwixml) comp2;
								}
						}
						
						if (comp instanceof JEditCodigoSwixml && comp.getName().equals(nomeCampo)) {
							return (JEditCodigoSwixml) comp;
						}
					}
				}
				if (c instanceof JEditCodigoSwixml && c.getName().equals(nomeCampo)) {
					return (JEditCodigoSwixml) c;
				}
			}
		}

		return null;
	}

	/**
	 * The Escrituracao built here is never stored; it only carries the final date and special
	 * situation into the descriptor lookup, and an empty sitEspecial makes Integer.valueOf throw.
	 */
	public static EnumXmlDescritorEscrituracao obterDescritorCorrente(String dtFin0000, String sitEspecial) {
		Escrituracao escrParam = new Escrituracao();
		escrParam.setDataFinal(UtilData.converterDataSped2Date(dtFin0000));
		escrParam.setSitEspecial(Integer.valueOf(sitEspecial));
		return UtilEscrituracao.getEnumXmlDescritorEscrituracao(escrParam);
	}

	public static void auxObservadorCampoIndFin(PainelRegistro painel0020, JTabbedPane jtbCriarEsc) {
		PainelRegistro painel0000 = getPainelRegistro(jtbCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0000);
		String dtFin0000 = painel0000.getRegistroExibido().getCampo("DT_FIN").getValor();
		String sitEspecial = painel0000.getRegistroExibido().getCampo("SIT_ESPECIAL").getValor();
		JLabel label;
		label = getLabelComponent(painel0020, "IND_FIN");
		String rotuloEDescricao;
		// Descriptors with id below 2001 show the longer IND_FIN label, and all later ones the
		// shorter one.
		if(obterDescritorCorrente(dtFin0000, sitEspecial).getIdDescritor() < 2001) {
			rotuloEDescricao = "<html><div style=\"width:237px;\">"+ ROTULO_IND_FIN + "</div><html>";
		}else {
			rotuloEDescricao = "<html><div style=\"width:237px;\">"+ ROTULO_IND_FIN_2001 + "</div><html>";
		}
		label.setText(rotuloEDescricao);
		label.setToolTipText(rotuloEDescricao);
	}

	@SuppressWarnings("unused")
	public static void auxObservadorIndAliqCsll(PainelRegistro painel0020, JTabbedPane jtbCriarEsc, FabricaObjetosVep fabricaObjetos) {
		PainelRegistro painel0000 = getPainelRegistro(jtbCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0000);
		JEditCodigoSwixml editIndAliqCsll0020 = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_ALIQ_CSLL");
		JLabel label = getLabelComponent(painel0020, "IND_ALIQ_CSLL");
		String dtFin0000 = painel0000.getRegistroExibido().getCampo("DT_FIN").getValor();
		String sitEspecial = painel0000.getRegistroExibido().getCampo("SIT_ESPECIAL").getValor();
		Escrituracao escrParam = new Escrituracao();
		escrParam.setDataFinal(UtilData.converterDataSped2Date(dtFin0000));
		escrParam.setSitEspecial(Integer.valueOf(sitEspecial));
		EnumXmlDescritorEscrituracao enumXmlDescritor = UtilEscrituracao.getEnumXmlDescritorEscrituracao(escrParam);
		
		MetadadosCampo metadadosCampo = enumXmlDescritor.getDescritorVigente().getMetadadosRegistro("0020").getMetadadosCampo("IND_ALIQ_CSLL");
		Set<RegistroOutro> mapa = metadadosCampo.getMetadadosEdicao().getOutros();
		StringBuilder outros = new StringBuilder();
		// DT_FIN chars 4 to 8 hold the year, e.g. "31122019" gives 2019.
		boolean isAno2019ouMaior = Integer.valueOf(dtFin0000.substring(4, 8)) >= 2019;
		
		if(isAno2019ouMaior) {
			// From 2019 on, the options come from the rate table, keeping only items whose
			// validity period contains DT_FIN, each written as code=rate;.
			TabelaAliquotaCsll tabelaAliquota = (TabelaAliquotaCsll) fabricaObjetos.getInstanciaPorId("TABELA_ALIQUOTA_CSLL");
			List<IItemDataSourceComValidade> itens = tabelaAliquota.getListaItens();
			Date data = UtilData.converterDataSped2Date(dtFin0000);
			
			for (IItemDataSourceComValidade item : itens) {
				if(dataDentroDaValidade(data, item)) {
					ItemTabelaAliquotaCsll itemAliquota = (ItemTabelaAliquotaCsll) item;
					outros.append(itemAliquota.getCodigo());
					outros.append("=");
					outros.append(itemAliquota.getAliq());
					outros.append(";");
				}
			}
		} else {
			// 2018 uses the fixed constant; earlier years build the list from the metadata's extra
			// entries, using each entry's id and first value.
			if (Integer.valueOf(dtFin0000.substring(4, 8)) == 2018) {
				outros.append(ALIQUOTAS_DE_2018);
			} else {
				for (RegistroOutro reg : mapa) {
					outros.append(reg.getId() + "=" + reg.getValores()[0] + ";");
				}
			}
		}
		
		editIndAliqCsll0020.setOutros(outros.toString());
		
		// From 2019 the fixed texts replace the metadata ones; the visible label shows the
		// description and the tooltip shows the label text.
		String rotulo = isAno2019ouMaior ? ALÍQUOTA_DA_CSLL : metadadosCampo.getRotulo();
		String descricao = isAno2019ouMaior ? ALÍQUOTA_DA_CSLL_DESC : metadadosCampo.getDescricao();
		
		label.setText("<html><div style=\"width:237px;\">" + descricao + "</div><html>");
		label.setToolTipText("<html><div style=\"width:237px;\">" + rotulo + "</div><html>");
		PainelRegistro painel0010 = getPainelRegistro(jtbCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0010);
		String formaTrib = painel0010.getRegistroExibido().getCampo("FORMA_TRIB").getValor();
		String apurCsll = painel0010.getRegistroExibido().getCampo("APUR_CSLL").getValor();
		// matches needs the whole FORMA_TRIB to be "8" or "9", so e.g. "18" does not match; with
		// APUR_CSLL "D" and descriptor 2001 or later, the field is cleared and disabled.
		boolean isIsentoDesobrigada = formaTrib.matches("8|9") && "D".equals(apurCsll);
		if(isIsentoDesobrigada && enumXmlDescritor.getIdDescritor() >= 2001) {
			setValorCodigoCampoCodigo(editIndAliqCsll0020, "");
			habilitaCampo(editIndAliqCsll0020, false);
		}else {
			habilitaCampo(editIndAliqCsll0020, true);
			// Re-enabling keeps any value already typed and fills the metadata default only when
			// the field is empty.
			if(editIndAliqCsll0020.getInformacao().getConteudoFormatado().isEmpty()) {
				setValorCodigoCampoCodigo(editIndAliqCsll0020, metadadosCampo.getMetadadosEdicao().getValorPadrao());
			}
		}
	}

	// Datas nulas indicam vigência sem limite inicial ou final
	private static boolean dataDentroDaValidade(Date data, IItemDataSourceComValidade item) {
		// Bounds are inclusive: with only a start date it must be on or before data, with only an
		// end date it must be on or after, and with both, data must lie between them; e.g. a start
		// of 01/01/2019 with no end accepts 31/12/2019.
		return ((item.getDtIni() == null && item.getDtFin() == null) || (item.getDtIni() == null && item.getDtFin().compareTo(data) >= 0)
				|| (item.getDtFin() == null && item.getDtIni().compareTo(data) <= 0)
				|| (item.getDtIni() != null && item.getDtFin() != null && item.getDtIni().compareTo(data) <= 0 && item.getDtFin().compareTo(data) >= 0) );
	}

	public static void auxObservadorScpNaoPreencherQtd(PainelRegistro painel0020, JTabbedPane jtbCriarEsc) {
		PainelRegistro painel0000 = getPainelRegistro(jtbCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0000);
		JEditCampo editIndQteScp0020 = painel0020.obterCampoDaTela("IND_QTE_SCP");
		String tipScp0000 = painel0000.getRegistroExibido().getCampo("TIP_ECF").getValor();
		// TIP_ECF "1" or empty enables IND_QTE_SCP with validators on; any other value disables
		// it, clears it and turns its validators off.
		if (!"1".equals(tipScp0000) && !"".equals(tipScp0000)) {
			habilitaCampoELimpa(editIndQteScp0020, false);
		} else {
			habilitaCampoELimpa(editIndQteScp0020, true);
		}
	}
	
	public static void auxObservadorIndPaisAPais(PainelRegistro painel0020, JTabbedPane jtbCriarEsc) {
		PainelRegistro painel0000 = getPainelRegistro(jtbCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0000);
		JEditCampo editCampoTipECF = painel0000 != null ? painel0000.obterCampoDaTela("TIP_ECF") : null;
		EnumXmlDescritorEscrituracao enumXmlDescritor = UtilObservador.obterEnumXmlDescritorEscrituracao(jtbCriarEsc);
		JEditCampo editCampo = painel0020.obterCampoDaTela("IND_PAIS_A_PAIS");
		
		// Both branches reset the value to "N"; the field is editable only for descriptor 3001 or
		// later when TIP_ECF is missing or not "2".
		if(enumXmlDescritor.getIdDescritor() >= 3001 && (editCampoTipECF == null || !editCampoTipECF.getInformacao().asString().equals("2"))) {
			editCampo.getInformacao().setConteudo("N");
			habilitaCampo(editCampo, true);
		} else {
			editCampo.getInformacao().setConteudo("N");
			habilitaCampo(editCampo, false);
		}
	}
	
	public static void auxObservadorIndDerex(PainelRegistro painel0020, JTabbedPane jtbCriarEsc) {
		EnumXmlDescritorEscrituracao enumXmlDescritor = UtilObservador.obterEnumXmlDescritorEscrituracao(jtbCriarEsc);
		JEditCampo editCampo = painel0020.obterCampoDaTela("IND_DEREX");
		
		// Below descriptor 4001 IND_DEREX is cleared, disabled and not validated; from 4001 it is
		// enabled with its value kept.
		if(enumXmlDescritor.getIdDescritor() < 4001) {
			habilitaCampoELimpa(editCampo, false);
		} else {
			habilitaCampoELimpa(editCampo, true);
		}
	}
	
	public static void auxObservadorIndPrTransf(PainelRegistro painel0020, JTabbedPane jtbCriarEsc) {
		EnumXmlDescritorEscrituracao enumXmlDescritor = UtilObservador.obterEnumXmlDescritorEscrituracao(jtbCriarEsc);
		JEditCampo editCampo = painel0020.obterCampoDaTela("IND_PR_TRANSF");
		PainelRegistro painel0000 = getPainelRegistro(jtbCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0000);
		String dtIni0000 = painel0000.getRegistroExibido().getCampo("DT_INI").getValor();
		String dtFin0000 = painel0000.getRegistroExibido().getCampo("DT_FIN").getValor();
		String sitEspecial = painel0000.getRegistroExibido().getCampo("SIT_ESPECIAL").getValor();
		String valorIndOpExt = painel0020.getRegistroExibido().getCampo("IND_OP_EXT").getValor();
		String valorIndOpVinc = painel0020.getRegistroExibido().getCampo("IND_OP_VINC").getValor();
		
		// Descriptors below 10001 always clear and lock the field, whatever the other values are.
		if (enumXmlDescritor.getIdDescritor() < 10001) {
			setValorCampo(editCampo, "");
			habilitaCampo(editCampo, false);
		} else if (UtilData.pegaAno(dtIni0000) == 2023 && (sitEspecial.equals("0") || dtFin0000.substring(0,4).equals("3112")) && "S".equals(valorIndOpExt) && "S".equals(valorIndOpVinc)) {
			habilitaCampo(editCampo, true);
		} else if ((UtilData.pegaAno(dtIni0000) > 2023) || ((!sitEspecial.equals("0") && !dtFin0000.substring(0,4).equals("3112")) || !"S".equals(valorIndOpExt) || !"S".equals(valorIndOpVinc) ) ){
			setValorCampo(editCampo, "N");
			habilitaCampo(editCampo, false);
		}
	}
	
	public static void auxObservadorIndRecReceita(PainelRegistro painel0010, JTabbedPane jtbCriarEsc) {
		EnumXmlDescritorEscrituracao enumXmlDescritor = UtilObservador.obterEnumXmlDescritorEscrituracao(jtbCriarEsc);
		JEditCampo editCampo = painel0010.obterCampoDaTela("IND_REC_RECEITA");
		
		// Only disables below descriptor 3001; from 3001 on the field is not touched, so this
		// method never re-enables it.
		if(enumXmlDescritor.getIdDescritor() < 3001) {
			habilitaCampoELimpa(editCampo, false);
		}
	}

	/**
	 * Same descriptor lookup as obterDescritorCorrente, but it reads DT_FIN and SIT_ESPECIAL from
	 * the 0000 tab itself.
	 */
	public static EnumXmlDescritorEscrituracao obterEnumXmlDescritorEscrituracao(JTabbedPane jtbCriarEsc) {
		PainelRegistro painel0000 = getPainelRegistro(jtbCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0000);
		String dtFin0000 = painel0000.getRegistroExibido().getCampo("DT_FIN").getValor();
		String sitEspecial = painel0000.getRegistroExibido().getCampo("SIT_ESPECIAL").getValor();
		Escrituracao escrParam = new Escrituracao();
		escrParam.setDataFinal(UtilData.converterDataSped2Date(dtFin0000));
		escrParam.setSitEspecial(Integer.valueOf(sitEspecial));
		EnumXmlDescritorEscrituracao enumXmlDescritor = UtilEscrituracao.getEnumXmlDescritorEscrituracao(escrParam);
		return enumXmlDescritor;
	}

	public static void desabilitaFormaDeTributacaoForaDoPeriodo(JEditCampoFormaDeTributacao campo, int perIni, int perFin) {
		JComboBox[] combosTributacao = campo.getCombos();
		// Quarters are 1-based in perIni and perFin but 0-based here; e.g. perIni 2 and perFin 3
		// remove 1 and 2, so quarters 0 and 3 are reset and disabled.
		List<Integer> trimestresForaPeriodo = new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3));
		
        for(int i=perIni-1 ; i<=perFin-1 ; i++){
        	// Integer.valueOf makes remove delete by value; remove(int) would delete by position
        	// and shift the list. When perIni is greater than perFin nothing is removed, so every
        	// quarter is disabled.
        	trimestresForaPeriodo.remove(Integer.valueOf(i));
        }

        for(Integer trimFora : trimestresForaPeriodo){
    		// Loads "0" into the model of each quarter outside the period, then disables that
    		// quarter's combo.
    		campo.carregarModel("0", trimFora);
        	campo.desabilitaCombo(combosTributacao[trimFora], 1);
        }
	}

	public static void desabilitaMesBalRedForaDoPeriodo(JEditCampoMesBalRed3x4 campo, int mesIni, int mesFin) {
		JComboBox[] combosMesBalRed = campo.getCombos();
		// Months follow the same rule as quarters; e.g. mesIni 4 and mesFin 9 leave indices 0, 1,
		// 2, 9, 10 and 11 to be reset and disabled.
		List<Integer> mesesForaPeriodo = new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11));
		
        for(int i=mesIni-1 ; i<=mesFin-1 ; i++){
        	mesesForaPeriodo.remove(Integer.valueOf(i));
        }

        for(Integer mesFora : mesesForaPeriodo){
    		campo.carregarModel("0", mesFora);
    		campo.desabilitaCombo(combosMesBalRed[mesFora], 1);
        }
	}
	
	public static PainelRodape obterPainelRodape(PainelRegistro painel) {
		// Goes up four parents from the registro panel to the panel with buttons, whose child 2 is
		// the footer; any other nesting makes the cast fail.
		PainelEditarDadosSemCabecalhoComBotoes painelComBotoes = (PainelEditarDadosSemCabecalhoComBotoes)painel.getParent().getParent().getParent().getParent();
		return (PainelRodape)painelComBotoes.getComponent(2);
	}
}
