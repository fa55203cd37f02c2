/*
 * Opens the editing panel for a record node chosen in the tree and restores where the user last
 * was. valueChanged turns the node's per-record properties into one tab configuration per record
 * and builds a tabbed panel through navegarParaRegistro. It hands the header panel to the tree's
 * navigation listener, then preselects either a remembered row or the tab whose period matches the
 * last period visited. State shared between selections lives in the MemoriaNavegacao and
 * MemoriaNavegacaoDinamicos singletons. modoEdicao, set through setModoEdicao, is read by every
 * configuration and panel built afterwards.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.arvores.listener;

import br.gov.tordetra.irpjpva.edicao.view.painel.MemoriaNavegacaoDinamicos;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.modoabas.PainelEditarDadosComCabecalhoRegIndividual;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.tradutor.LeitorColunas;
import br.gov.tordetra.sped.irpjpva.validador.util.RegistroUtils;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.arvore.IArvoreEdicaoSelectionListener;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.MemoriaNavegacao;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosModoAbas;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;

public class ArvoreRegistrosSelectionListenerAbas  implements IArvoreEdicaoSelectionListener {
    
	/**
	 * Compared with the node's "modoexibicaoregistro" value; on a match, navegarParaRegistro
	 * builds PainelEditarDadosComCabecalhoRegIndividual instead of the default header panel.
	 */
	private static final String TIPO_REGISTRO_INDIVIDUAL_POR_PERIODO = "individualPorPeriodo";
	private static final String MODO_EXIBICAO_REGISTRO = "modoexibicaoregistro";
    protected ArvoreEdicao arvore;
    /**
     * Replaced on every navegarParaRegistro call, so it always holds the tab panel of the latest
     * selection.
     */
    protected PainelExibirRegistrosModoAbas painelAberto;
    @Inject protected DescritorEscrituracao descritor;
    @Inject protected SessaoVep sessao;
    @Inject protected IPersistencia persistencia;
	@Inject protected FabricaObjetosVep fabricaObjetos;
    /**
     * Read only when configurations and panels are built, so a change takes effect from the next
     * selection on.
     */
    protected boolean modoEdicao = true;

    public ArvoreRegistrosSelectionListenerAbas(JTree arvore) {
        // A JTree that is not an ArvoreEdicao makes this cast throw ClassCastException at
        // construction.
        this.arvore = (ArvoreEdicao) arvore;
    }

    public void valueChanged(TreeSelectionEvent e) {
        NodoRegistro noRegistro = (NodoRegistro) arvore.getLastSelectedPathComponent();
        String idArvore = arvore.getName();
        
        // Deselection (null node), nodes with actions disabled and trees without a name are all
        // ignored.
        if (noRegistro != null && noRegistro.isActionHabilitado() && idArvore != null) {
            Map<String, Map<String, String>> propriedadesRegistros = noRegistro.getPropriedadesRegistros();
            // One configuration per record id, in the key-set iteration order of the node's map.
            List<ConfiguracaoAba> configuracoesAbas = montarListaConfiguracaoAbas(propriedadesRegistros);         
            // navegarParaRegistro reads configuracoesAbas.get(0), so a node with an empty property
            // map fails here with IndexOutOfBoundsException.
            PainelEditarDadosComCabecalho painel = navegarParaRegistro(configuracoesAbas, getModoExibicaoRegistro(noRegistro.getOutros()));
            // The listener receives the panel before any row or tab is preselected below.
            arvore.getNavegacaoArvoreListener().painelDoRegistroNavegado(painel);
            // Only the first tab's metadata decides which preselection branch runs.
            MetadadosRegistro metadadosRegistro = configuracoesAbas.get(0).getMetadadosRegistro();
            
            try {
            	//se o metadado for do tipo RegistroUnicoSemTabela
            	//seleciona o registro, se existir, para edição
            	if(metadadosRegistro.getMetadadosEdicaoRegistro().isExibirRegistroUnicoSemTabela()){
            		// Nodes whose label contains "Y720" get no row preselected.
            		if(!noRegistro.getLabel().contains("Y720")) {
            			Registro registro = painel.getPnlRegistro().getModelRegistro().getPrimeiroRegistro();
            			PainelExibirRegistrosModoAbas painelExibirRegistrosModoAbas = ((PainelExibirRegistrosModoAbas)painel.getPnlRegistro());
            			// Selection is applied only when the first tab holds a tabular view; other
            			// views stay unselected.
            			if(painelExibirRegistrosModoAbas.getComponent(0) instanceof PainelExibirRegistrosTabular){
            				((PainelExibirRegistrosTabular)painelExibirRegistrosModoAbas.getComponent(0)).getTabelaRegistros().selecionarRegistro(registro);
            			}	
            		}	            		
            	}else{
            		PainelExibirRegistrosModoAbas painelExibirRegistrosModoAbas = ((PainelExibirRegistrosModoAbas)painel.getPnlRegistro());
            		//se o metadado nao for subordinado a periodo nem a mes, ou se definir o periodo
            		if((!RegistroUtils.isSubordinadoPeriodo(metadadosRegistro) && !RegistroUtils.isSubordinadoMes(metadadosRegistro))
            				|| LeitorColunas.getSingleton().isRegDefinePeriodo(metadadosRegistro)){
            			Component painelExibirRegistro = painelExibirRegistrosModoAbas.getComponent(0);
            			if (painelExibirRegistro instanceof PainelExibirRegistrosTabular) {
            				PainelExibirRegistrosTabular painelExibirRegistroTabular = (PainelExibirRegistrosTabular) painelExibirRegistro;		            			
            				Registro registro = MemoriaNavegacao.getSingleton().getRegistro(metadadosRegistro.getId());
            				// With nothing remembered for this metadata id, the table keeps its
            				// default selection.
            				if(registro!=null) {
            					painelExibirRegistroTabular.getTabelaRegistros().selecionarRegistro(registro);
            					MemoriaNavegacao.getSingleton().putRegistro(metadadosRegistro.getId(), registro);
            				}		                    		
            			}
            		}else{
            			//guarda o período da primeira aba na memória de navegação dinâmica
            			MemoriaNavegacaoDinamicos memoriaNavegacaoDinamicos = MemoriaNavegacaoDinamicos.getSingleton();		            				
            			// The last period visited wins; on the very first visit the first tab's
            			// period is used and also saved to the session through RegistroUtils.
            			String periodo = memoriaNavegacaoDinamicos.getUltimoPeriodo();
            			String periodoAba = EnumDescPeriodo.getCodigoPelaDescricao(painelExibirRegistrosModoAbas.getTitleAt(0));
            			if(periodo==null) {
            				periodo = periodoAba;
            				RegistroUtils.salvaRegistroPeriodoSessao(periodo, metadadosRegistro, sessao, persistencia);
            			}
            			// Stores the first tab's code for now; a match below overwrites it,
            			// otherwise the first tab's code stays as the last period.
            			memoriaNavegacaoDinamicos.setUltimoPeriodo(periodoAba);
            			
            			//iterar as abas para comparar o período com a string ultimoPeriodo
            			//para selecionar a aba correta
            			
            			int i = 1;
            			// With tab codes [A, B, C] and periodo B: i=1, A differs, so read tab 1
            			// (B) and i becomes 2; the loop stops and tab i-1=1 is selected. If
            			// periodo is A the loop never runs and tab 0 is selected.
            			while(!periodoAba.equals(periodo) && (i < painelExibirRegistrosModoAbas.getComponentCount())){
            				periodoAba = EnumDescPeriodo.getCodigoPelaDescricao( painelExibirRegistrosModoAbas.getTitleAt(i) );
            				i++;
            			}
            			// When no tab matches, periodoAba ends as the last tab's code, and no tab
            			// is selected.
            			if(periodoAba.equals(periodo)){
            				painelExibirRegistrosModoAbas.setSelectedIndex(i-1);
            				memoriaNavegacaoDinamicos.setUltimoPeriodo(periodoAba);            						
            			}
		            }
            	}
            } catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e1) {
    			// Errors are only printed; the panel has already been handed to the navigation
    			// listener.
    			e1.printStackTrace();
    		}
        } else {         	
            return;
        } 
    }
    
    /**
     * Returns the value under "modoexibicaoregistro", or "" when the map is null, empty or lacks
     * the key; "" never equals the individual-per-period constant.
     */
    private String getModoExibicaoRegistro(Map<String, String> outros) {
    	String tipo = "";
    	if(outros != null && !outros.isEmpty()) {
			for (Map.Entry<String, String> entry : outros.entrySet()) {
				
				if(entry.getKey().equals(MODO_EXIBICAO_REGISTRO)) {
					tipo = entry.getValue();
				}
				
			}
		}
    	return tipo;
    }
	
    /**
     * Each record id is resolved to its metadata through the descriptor and paired with its
     * properties and the current modoEdicao.
     */
    private List<ConfiguracaoAba> montarListaConfiguracaoAbas(Map<String, Map<String, String>> propriedadesRegistros) {
        Set<String> registros = propriedadesRegistros.keySet();
        List<ConfiguracaoAba> configuracoesAbas = new ArrayList<ConfiguracaoAba>();
        
        for (String idRegistro : registros) {
            Map<String, String> props = propriedadesRegistros.get(idRegistro);
            MetadadosRegistro metadados = descritor.getMetadadosRegistro(idRegistro);
            ConfiguracaoAba config = new ConfiguracaoAba(metadados, props, modoEdicao);
            configuracoesAbas.add(config);
        }
        
        return configuracoesAbas;
    }
    
	/**
	 * Builds a new tab panel from all configurations and wraps it in a header panel that takes the
	 * first configuration's metadata.
	 */
	public PainelEditarDadosComCabecalho navegarParaRegistro(List<ConfiguracaoAba> configuracoesAbas, String tipoRegistro) {
		painelAberto = new PainelExibirRegistrosModoAbas(null, configuracoesAbas, modoEdicao, descritor, fabricaObjetos, false);
		PainelEditarDadosComCabecalho painel;
		if(TIPO_REGISTRO_INDIVIDUAL_POR_PERIODO.equals(tipoRegistro)) {
			painel = new PainelEditarDadosComCabecalhoRegIndividual(configuracoesAbas.get(0).getMetadadosRegistro(), painelAberto, fabricaObjetos);
		}else {
			painel = new PainelEditarDadosComCabecalho(configuracoesAbas.get(0).getMetadadosRegistro(), painelAberto, fabricaObjetos);
		}
		return painel;
	}
	
    /**
     * Panels already built keep the mode they were created with.
     */
    public void setModoEdicao(boolean modoEdicao) {
        this.modoEdicao = modoEdicao;
    }
}
