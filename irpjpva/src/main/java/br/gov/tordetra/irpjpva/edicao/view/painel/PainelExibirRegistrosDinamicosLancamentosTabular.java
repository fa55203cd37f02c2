/*
 * Lancamentos variant of the common dynamic panel. It selects a record, stores which lancamentos
 * tab applies in the session, and opens the matching lancamento screen. It uses its own button
 * panel and a table subclass. That subclass adds prefixed tooltips for M300/M350 rows, and it
 * resolves table items by loading a TabelaDinamica class through reflection. The name of that
 * class comes from session records Registro0010 and Registro0020.
 */
package br.gov.tordetra.irpjpva.edicao.view.painel;

import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaRegistro;
import br.gov.tordetra.irpjpva.edicao.constantes.EnumAbasLancamentosParteA;
import br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroDinamico;
import br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroDinamicoComumOuLancamento;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilSwixml;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaLancamentos;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaExternaDinamicaRegistro;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelBotoes;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.TabelaArquivoComValidadeEmBanco;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

public class PainelExibirRegistrosDinamicosLancamentosTabular extends
		PainelExibirRegistrosDinamicosComumTabular {

	private static final long serialVersionUID = -4454237713655967863L;

	protected PainelBotoesLancamentos painelBotoes;
	
	@Inject
	private SessaoVep sessao;

	public PainelExibirRegistrosDinamicosLancamentosTabular(
			MetadadosRegistro metadadosRegistro, TableModelRegistro tableModel,
			FabricaObjetosVep fabricaObjetos, boolean modoEdicao,
			boolean exibirPainelBotoes, Map<String, String> propriedades) {
		super(metadadosRegistro, tableModel, fabricaObjetos, modoEdicao,
				exibirPainelBotoes, propriedades);
	}
		
	/**
	 * Select the row at this panel's display level, then column 2. Store the tab to use, then
	 * trigger the lancamento screen for that selected cell.
	 */
	public void exibirRegistro(Registro registro, boolean modoEdicao) {
		try {
			//Seleciona uma celula na coluna número 2
			
			int nivelDoRegistroAtual = UtilEdicao
					.getNivelDoRegistroConsiderandoApenasOsRegistrosQuePodemSerExibidos(metadadosRegistro) - 1;
			
			List<Registro> registrosAscendentes = getModelRegistro().getRegistrosAscendentes(registro);
			
			Registro registroNoNivelAtual = (registrosAscendentes.size() > nivelDoRegistroAtual) ?  registrosAscendentes
					.get(nivelDoRegistroAtual): registro; 

			tabelaRegistros.selecionarRegistro(registroNoNivelAtual);
			
			tabelaRegistros.setColumnSelectionInterval(2, 2);	
						
			// The tab is stored before the call below, so it is already in the session when that
			// call runs. M305 maps to ABA_PARTE_B, and every other id maps to
			// ABA_CONTAS_CONTABEIS.
			if(registro.getMetadadosRegistro().getId().equals("M305")){
				sessao.putObjetoNaSessao(EnumAbasLancamentosParteA.class, EnumAbasLancamentosParteA.ABA_PARTE_B);
			}else{
				sessao.putObjetoNaSessao(EnumAbasLancamentosParteA.class, EnumAbasLancamentosParteA.ABA_CONTAS_CONTABEIS);
			}
			
			// Only dynamic tables can open the lancamento screen. For any other table the method
			// stops after selecting the cell and storing the tab.
			if(tabelaRegistros instanceof JTabelaRegistroDinamico){
				((JTabelaRegistroDinamico)tabelaRegistros).acionarTelaLancamentoCorrespondente(tabelaRegistros.getSelectedRow(), tabelaRegistros.getSelectedColumn());				
			}
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
		}
	}
	

	/**
	 * Lazily creates the lancamentos button panel and keeps it in this class's own painelBotoes
	 * field, which is typed PainelBotoesLancamentos.
	 */
	@Override
	public PainelBotoes getPnlBotoes() {
		if (painelBotoes == null) {
			painelBotoes = new PainelBotoesLancamentos(metadadosRegistro, fabricaObjetos, this);
			painelBotoes.setName("painelBotoes");
		}
		return painelBotoes;
	}
	
	/**
	 * Uses the named inner table class. Like the hybrid variant, it sets this panel as the table's
	 * container on every call.
	 */
	@Override
	public JTabelaRegistro getTabelaRegistros() {
		if (tabelaRegistros == null) {
			tabelaRegistros = new JTabelaRegistroDinamicoComumOuLancamentoTabular(
					metadadosRegistro, tratadorExcecao, scrpaneTabela);
			fabricaObjetos.injetarAtributosDoObjeto(tabelaRegistros);
		}
		tabelaRegistros.setPainelContainer(this);
		return tabelaRegistros;		
	}

	public class JTabelaRegistroDinamicoComumOuLancamentoTabular extends JTabelaRegistroDinamicoComumOuLancamento {
		private static final long serialVersionUID = -4278206786017741439L;

		public JTabelaRegistroDinamicoComumOuLancamentoTabular(MetadadosRegistro metadadosRegistro,
				ITratadorExcecao tratadorExcecao, Component componentPai) {
			super(metadadosRegistro, tratadorExcecao, componentPai);
		}
		
		public void acao() {
			linha2ClicksOuEnter();
		}
		
		/**
		 * Each cell's String value becomes its tooltip, wrapped by UtilSwixml.quebrarTooltip. A
		 * null value leaves the component's tooltip untouched. Cell values must be String or null,
		 * or the cast throws.
		 */
		public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {

			Component comp = super.prepareRenderer(renderer, row, col);
			JComponent jcomp = (JComponent) comp;
			
			String tooltip = (String)getValueAt(row, col);
			
			if(tooltip!=null){
				
				if (1 == col) {
					// The test is true when the register id occurs inside the text "M300,M350",
					// such as M300 or M350. Only column 1 of those registers gets prefixes.
					if ("M300,M350".contains(metadadosRegistro.getId())) {
						try {
							if (getModel() instanceof TableModelRegistro) {
								Registro reg = ((TableModelRegistro) getModel())
										.getRow(row);
								String prefixo1 = "";
								String prefixo2 = "";
								String codigo = reg.getCampo("CODIGO").getValor();
								String tipoLancamento = reg.getCampo("TIPO_LANCAMENTO").getValor();
								// Rows with an empty type or type "R" get no prefix at all.
								if(!Campo.verificaVazio(tipoLancamento)&&!"R".equals(tipoLancamento)){
									
									if(!Campo.verificaVazio(codigo)){
										// Only the part before the first dot counts, and it must
										// parse as an integer. Example: "177.05" gives 177, which
										// is above 176, so the prefix is "Atividade Rural - ".
										codigo = codigo.split("\\.")[0];
										
										//Códigos até 176 são de atividade geral; os demais, de atividade rural
										if(Integer.parseInt(codigo)<=176){
											prefixo1 = "Atividade Geral - ";
										}else{
											prefixo1 = "Atividade Rural - ";
										}		
									}
									
									// Types other than A, E, P or L add no second prefix. Example:
									// code "12.3", type "A" and value "X" produce "Atividade Geral
									// - Adição - X".
									if("A".equals(tipoLancamento))prefixo2 = "Adição - ";
									else if("E".equals(tipoLancamento))prefixo2 = "Exclusão - ";
									else if("P".equals(tipoLancamento))prefixo2 = "Compensação de Prejuízo - ";
									else if("L".equals(tipoLancamento))prefixo2 = "Lucro - ";
									
									tooltip = prefixo1+prefixo2+tooltip;
								}

							}
						} catch (ExcecaoRegistroCorrompido
								| ExcecaoAcessoPersistencia e) {
							TratadorExcecao.getSingleton()
							.tratarExcecao(e);
						}
					}
				}
				
				jcomp.setToolTipText(UtilSwixml.quebrarTooltip(tooltip, 10));
			}
			
			return comp;
		}

		/**
		 * Finds the item for the row's CODIGO in a dynamic table. The class of that table is
		 * chosen from the register id and the session records Registro0010 and Registro0020.
		 */
		@Override
		protected ItemTabelaDinamicaRegistro getItem(Registro reg)
				throws ExcecaoAcessoPersistencia, ClassNotFoundException,
				NoSuchMethodException, IllegalAccessException,
				InvocationTargetException, ExcecaoLeituraTabelaExterna {
			Registro reg0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
			Registro reg0020 = (Registro)sessao.getObjetoNaSessao("Registro0020");
			String nomeTabela = DadosTabelaLancamentos.obterDadosTabelaLancamentos(metadadosRegistro.getId(), reg0010, reg0020, descritor).getNomeTabela();
			// Drops the first four characters and uppercases the rest. Example: "tab_abc" becomes
			// "ABC", which loads TabelaDinamicaABC. A name shorter than four characters throws
			// StringIndexOutOfBoundsException.
			nomeTabela = nomeTabela.substring(4, nomeTabela.length()).toUpperCase();
			Class cls = Class
					.forName("br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaDinamica"
							+ nomeTabela);
			// getSingleton is looked up as a static method. Invoking it with cls as the target
			// works because static invocation ignores the target.
			Method method = cls.getDeclaredMethod("getSingleton");
			TabelaArquivoComValidadeEmBanco tabela = (TabelaExternaDinamicaRegistro) method
					.invoke(cls);
			return (ItemTabelaDinamicaRegistro) tabela
					.getItem(reg.getCampo("CODIGO").getValor());
		}

	}
	
}
