package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.importarcontribuinte.painel;

import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.importarcontribuinte.action.ActionImportarDadosParaEscrituracao;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.pesquisa.PainelPesquisarRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.util.List;

import javax.swing.ListSelectionModel;

/**
 * Search panel over contributor records, whose Ok button, relabelled Importar, runs
 * ActionImportarDadosParaEscrituracao.
 */
public class PainelImportarDadosContribuinte extends PainelPesquisarRegistro{
	
	/**
	 * Guarda uma referência ao painel exibir registro da escrituração,
	 * para ser repassado à Action Listener.
	 * 
	 */
	protected PainelExibirRegistrosTabular painelExibirRegistroDaEscrituracao;
	
    /*
     * (non-Javadoc)
     * @param metadadosRegistro - os metadados do registro
     * @param idRegistroPai - variável que ajuda a identificar os registros vinculados ao pai
     * @param listaFiltros - lista dos filtros de informações
     * @param fabricaObjetos 
     * @param persistencia - referência à conexão do banco
     * @param modoEdicao
     * @param painelExibirRegistroDaEscrituracao
     */
    public PainelImportarDadosContribuinte(MetadadosRegistro metadadosRegistro,
            Long idRegistroPai, List<FiltroCampoValorComparador> listaFiltros,
            FabricaObjetosVep fabricaObjetos, IPersistencia persistencia,
            boolean modoEdicao, PainelExibirRegistrosTabular painelExibirRegistroDaEscrituracao) {
        // The properties passed here come from the record shown in the bookkeeping panel, not from
        // the contributor records.
        super(metadadosRegistro, idRegistroPai, listaFiltros, fabricaObjetos, persistencia,
                modoEdicao, painelExibirRegistroDaEscrituracao.getPropriedadesRegistroExibido(), true);
        this.painelExibirRegistroDaEscrituracao = painelExibirRegistroDaEscrituracao;
        
        // Must run after the field is assigned, since the action built here receives it. Calling
        // it earlier would hand the action null.
        initializeComDependenciasDaClasse();
    }
    
    /**
     * Este método inicializa os componentes da classe que foram criados através
     * da Fábrica de Objeto
     * 
     * 
     */
    protected void initializeComDependenciasDaClasse(){
        try {
            // Allows several non-contiguous rows, which the import action reads with
            // getSelectedRows.
            getPnlExibirRegistrosTabular().getTabelaRegistros()
            .setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            
            ActionImportarDadosParaEscrituracao action = new ActionImportarDadosParaEscrituracao(this.painelExibirRegistroDaEscrituracao);
            // Injection fills the action's dependencies, such as the tratadorExcecao it uses. The
            // source panel is set explicitly right after.
            fabricaObjetos.injetarAtributosDoObjeto(action);
            // The action's painelExibirRegistro is this dialog's table, the source of the import.
            action.setPainelExibirRegistro(getPnlExibirRegistrosTabular());
            
            getPnlRodape().getBtnOk().addActionListener(action);
        } catch (ExcecaoRegistroCorrompido e) {
            ((ITratadorExcecao)fabricaObjetos.getInstancia(ITratadorExcecao.class)).tratarExcecao(e);
        } catch (ExcecaoAcessoPersistencia e) {
            ((ITratadorExcecao)fabricaObjetos.getInstancia(ITratadorExcecao.class)).tratarExcecao(e);
        }
    }
	
	/*
	 * (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.edicao.view.pesquisa.PainelPesquisarRegistro#initialize()
	 */
	@Override
	protected void initialize() {
		// Texts are set after super.initialize() so they take the place of whatever it sets.
		super.initialize();
		getPnlAjuda().setTitulo("Importar Dados do Cadastro");
		getPnlAjuda().setTextoAjuda("Selecione os registros que deseja importar e em seguida clique Importar.");
		getPnlRodape().getBtnOk().setText("Importar");
	}
}
