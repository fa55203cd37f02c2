/*
 * Handles a file-chooser click: the user picks a .txt ECF, it is read into an Escrituracao and its
 * signature is checked. The list behind the table is searched for an equal escrituração. If none
 * is found, the file's copy is marked view-only, imported and added to the tree. Either way the
 * table is then emptied and left with that single entry, which is selected, and the CNPJ field is
 * cleared.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.recuperardadosecfanterior;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior.ControleRecuperarDadosEcfAnterior;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCnpjIncompleto;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JTable;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Trata o evento de um clique no botão de "selecionar ECF" e "importar ECF"
 *
 */
public class ActionListenerBtnImportarEcfPreenchimento implements
	ActionListener {

    /**
     * Its list is both searched for duplicates and replaced with the chosen entry.
     */
    protected TableModelEcfPreenchimento tableModelEcfs;
    private JTable tabela;
    private String titulo;
    private JEditCnpjIncompleto lblValorCnpj;

    public ActionListenerBtnImportarEcfPreenchimento(
    	TableModelEcfPreenchimento tableModelEcfs, JTable tabela, JEditCnpjIncompleto lblValorCnpj, String titulo) {
		super();
		this.tabela = tabela;
		this.tableModelEcfs = tableModelEcfs;
		this.titulo = titulo;
		this.lblValorCnpj = lblValorCnpj;
	}

    public void actionPerformed(ActionEvent evt) {
	FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(titulo);
	FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".txt",	"Escrituração Contábil Fiscal (*.txt)");
	janelaSelecionarArquivo.setFileFilter(filtro);
	int opcao = janelaSelecionarArquivo.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
	// Only the cancel result returns early, before anything is changed.
	if (opcao == FileChooserSelecionarArquivo.CANCEL_OPTION) {
	    return;
	}
	File arquivo = janelaSelecionarArquivo.getSelectedFile();
	try {
	    ArquivoDeEscrituracao arquivoDeEscrituracao = new ArquivoDeEscrituracao(arquivo.getAbsolutePath());
	    Escrituracao ecfAnteriorDeArquivo = ControleEscrituracao.getSingleton().getEscrituracao(arquivoDeEscrituracao);
	    // A bad signature stops here, before the table, tree or CNPJ field are touched.
	    if (!ControleRecuperarDadosEcfAnterior.assinaturaOk(ecfAnteriorDeArquivo)) {
	    	ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
	    	return;
	    } 
	    boolean jaExiste = false;
	    Escrituracao escrituracao = null;
	    // Finds the first equal entry. On a match the file's copy takes on that entry's state and
	    // the entry is kept in escrituracao; with no match escrituracao ends as the last entry, or
	    // null for an empty list, and is not used.
	    for (int i = 0; i < tableModelEcfs.getListaEcfs().size(); i++) {
	    	escrituracao = tableModelEcfs.getListaEcfs().get(i);
	    	if (escrituracao.equals(ecfAnteriorDeArquivo)) {
	    		ecfAnteriorDeArquivo.setEstado(escrituracao.getEstado());
	    		jaExiste = true;
	    		break;
	    	}
	    }
	    if (!jaExiste) {
	    	// The state is set before importing, so the imported copy is stored as view-only.
	    	ecfAnteriorDeArquivo.setEstado(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);
	    	ControleRecuperarDadosEcfAnterior.importar(ecfAnteriorDeArquivo);
	    	ControleFronteira.getSingleton().getArvoreEscrituracoesModel().incluirEntidadeDeArquivoImportado(ecfAnteriorDeArquivo);
	    	ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_ECF_IMPORTADA_PREENCHER.getMensagem());
	    }
	    
	    // The count is taken before clearing, because afterward it would be 0. For example, with 3
	    // rows the deleted range is 0 to 2.
	    int qtdLinhas = tableModelEcfs.getRowCount();
	    tableModelEcfs.getListaEcfs().clear();
	    tableModelEcfs.fireTableRowsDeleted(0, qtdLinhas - 1);
	    lblValorCnpj.getInformacao().setConteudo("");
	    
	    // For a duplicate, the object already in the table goes back in, not the copy just read.
	    // After this the table holds exactly one row.
	    tableModelEcfs.getListaEcfs().add(jaExiste ? escrituracao : ecfAnteriorDeArquivo);
	    tableModelEcfs.fireTableRowsInserted(tableModelEcfs.getListaEcfs().size() - 1,
	    tableModelEcfs.getListaEcfs().size() - 1);
	    // Model row to view row, so the right row is selected even when the table is sorted.
	    int linha = tabela.convertRowIndexToView(tableModelEcfs.getListaEcfs().size() - 1);
	    tabela.getSelectionModel().setSelectionInterval(linha, linha);
	} catch (FileNotFoundException | ExcecaoLeitorEscrituracao | ExcecaoBanco | ExcecaoArquivo | ExcecaoEscrituracaoInvalida | ExcecaoAssinatura e) {
	    TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
	} catch (ExcecaoProcessoCanceladoOuFechado e) {
	}
    }

}
