/*
 * Lists the auxiliary books linked to the open summary bookkeeping in a table with a validity
 * icon, and runs the account check between them when Validar is pressed. The button gathers the
 * selected rows, or every row marked invalid when none is selected. For each book not stored in
 * the database it asks for the file through DialogConfirmarArquivo, then opens and parses it. The
 * collected books go to a control that runs under a progress dialog. The summary is marked
 * VALIDADA when all linked auxiliaries are valid, and a Jasper report of the remaining
 * inconsistencies replaces the editor's main panel. The list of auxiliaries behind the table is
 * loaded once at construction, while listaAuxiliares is rebuilt on each click.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.dialog.validarcontas;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelpassoapasso.PainelPassoaPasso;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EscrituracaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.validarcontas.IControleValidarContasResumidoAuxiliar;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.ArrayUtils;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class DialogValidarContas extends JPanel {	
	private static final long serialVersionUID = 3721631436545525120L;
	protected transient Object result;
	private JTable jTable;
	private final static ImageIcon CHECKED = new ImageIcon(DialogValidarContas.class.getResource("/imagens/icones/geral/sucesso.png"));
	private final static ImageIcon UNCHECKED = new ImageIcon(DialogValidarContas.class.getResource("/imagens/icones/geral/erro.png"));
	private Escrituracao escResumida;	
	private PainelEditorEscrituracao editorEscrituracaoAberto;
	private List<EscrituracaoAuxiliar> elements;
	private List<EscrituracaoAuxiliar> listaAuxiliares;	
	
    public DialogValidarContas(PainelEditorEscrituracao editorEscrituracaoAberto) {
    	super();    	
        setLayout(new MigLayout("fillx, filly","[grow]","[shrink][shrink][shrink][grow]"));
        this.editorEscrituracaoAberto = editorEscrituracaoAberto;
        this.escResumida = editorEscrituracaoAberto.getEntidadeDeArquivoImportado();
        createContents();
        
    }   
       
    private void createContents() {
    	// createTable must run first because the button handler reads jTable and elements. If
    	// loading the list fails, only the title label is added and no button is created.
    	try { 			
    		createTable();   		
    		createButton();
		} catch (ExcecaoBanco e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
    	
    }
	
    /**
     * Returns the row indexes whose getIsValido() is exactly FALSE, so a null validity is not
     * counted here even though the table shows it as invalid. For validities [TRUE, FALSE, null]
     * the result is [1]. Row indexes match elements indexes because the table has no sorter.
     */
    private List<Integer> indicesDosLivrosAuxiliaresInvalidos(){
    	List<Integer> indicesDosLivrosAuxiliaresInvalidos = new ArrayList<Integer>();
    	for(int i=0; i<this.jTable.getRowCount(); i++) {
    		EscrituracaoAuxiliar escrituracaoAuxiliar = this.elements.get(i);
			if(Boolean.FALSE.equals(escrituracaoAuxiliar.getIsValido())) {
				indicesDosLivrosAuxiliaresInvalidos.add(i);
			}
    	}
    	return indicesDosLivrosAuxiliaresInvalidos;
    }
    
	private void createButton() {
		JButton btnOk = new JButton("Validar");	        		
		add(btnOk, "wrap");	    
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				
				ArquivoDeEscrituracao arquivoDeEscrituracao = null;
				List<ArquivoDeEscrituracao> arquivosAbertos = new ArrayList<ArquivoDeEscrituracao>();
				try {
					
					listaAuxiliares = new ArrayList<EscrituracaoAuxiliar>();	

					// View indexes from the selection are used directly as indexes into elements.
					// This holds because no row sorter is installed.
					List<Integer> selectedRowsIndex = Arrays.asList(ArrayUtils.toObject(jTable.getSelectedRows()));					
					boolean nenhumLivroAuxiliarFoiSelecionado = selectedRowsIndex.isEmpty();
					boolean existemLivrosAuxiliaresInvalidos = !indicesDosLivrosAuxiliaresInvalidos().isEmpty();
					
					// With nothing selected, only the invalid books are checked. If nothing is
					// selected and none is invalid, the list stays empty and nothing runs.
					if(nenhumLivroAuxiliarFoiSelecionado 
							&& existemLivrosAuxiliaresInvalidos) {
						selectedRowsIndex = indicesDosLivrosAuxiliaresInvalidos();
					}
					
					EscrituracaoAuxiliar escrituracaoAuxiliar;

					for (Integer selectedRowIndex : selectedRowsIndex) {
						escrituracaoAuxiliar = elements.get(selectedRowIndex);
						// -- Verificando se o livro auxiliar de um registro selecionado na tabela está setado no sistema como "Não foi importado"
						if(Boolean.FALSE.equals(escrituracaoAuxiliar.getIsEmBanco()) ){
							//Quando isEmBanco for false, será necessário que o usuario selecione o LA, ele ira aparecer em telas diferentes
							// uma por vez dentre os registro que tem isEmBanco == false
							DialogConfirmarArquivo dialog = new DialogConfirmarArquivo(PlataformaPPGD.getPlataforma().getJanelaPrincipal() ,true, escrituracaoAuxiliar.getLocalizacao(),escrituracaoAuxiliar);
							dialog.pack();
							dialog.setLocationRelativeTo(null);
							dialog.setVisible(true);
							
							String caminhoArquivoEscrituracaoSelecionado = dialog.getCaminho();
							
							if (caminhoArquivoEscrituracaoSelecionado!=null){
								// Separators are converted only for the existence check and for
								// opening the file. The stored location keeps the string as the
								// user gave it.
								File arq = new File(caminhoArquivoEscrituracaoSelecionado.replace('\\', '/'));
								if (arq.exists()){										
									//Setando a Localizacao na EA e atualizando no banco.
									escrituracaoAuxiliar.setLocalizacao(caminhoArquivoEscrituracaoSelecionado);
									// The new location is saved before the file is parsed, so it
									// stays saved even if parsing then throws.
									PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoAuxiliar().atualizar(escrituracaoAuxiliar);

									// Every opened file is also kept in a list, so the finally
									// block closes all of them when several books are opened in
									// one run.
									arquivoDeEscrituracao = new ArquivoDeEscrituracao(caminhoArquivoEscrituracaoSelecionado.replace('\\', '/'));
									arquivosAbertos.add(arquivoDeEscrituracao);
									Escrituracao escrituracao = ControleEscrituracao.getSingleton().getEscrituracao(arquivoDeEscrituracao);
									//variavel para passar o objeto livro auxiliar contendo escrituracao e natureza para a tela de verificar contas
									escrituracaoAuxiliar.setEscrituracao(escrituracao);
									listaAuxiliares.add(escrituracaoAuxiliar);
								}else{
									// A missing file shows an error and drops only this book, and
									// the loop goes on to the next one.
									ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(String.format(MensagensSistema.MSG_ARQ_NAO_LOCALIZADO_SEM_HTML.getMensagem(), caminhoArquivoEscrituracaoSelecionado));
								}
							}
						}else{
							listaAuxiliares.add(escrituracaoAuxiliar);
						}
					}					
					if (!listaAuxiliares.isEmpty()){
						verificarContas(listaAuxiliares);
					}					
				} catch (ExcecaoRegistroCorrompido | ExcecaoEscrituracaoInvalida | ExcecaoArquivo | ExcecaoBanco e) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				} catch (ExcecaoAcaoProgressiva e1) {
					TratadorExcecao.getSingleton().tratarExcecao(e1);
					ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e1.getCause().getMessage());
				} catch (ExcecaoProcessoCanceladoOuFechado e1) {
				} finally{
					for (ArquivoDeEscrituracao arquivoAberto : arquivosAbertos){					
						//fechar descritor de arquivo para poder salvar arquivo
						arquivoAberto.fecharArquivo();
					}
				}
			}
			
			private void verificarContas(List<EscrituracaoAuxiliar> listaAuxiliares) throws ExcecaoAcaoProgressiva, ExcecaoProcessoCanceladoOuFechado {
				try{					
					//controle de batimento
					FabricaControle.getSingleton().setarVersao(escResumida);
					IControleValidarContasResumidoAuxiliar controle = (IControleValidarContasResumidoAuxiliar) FabricaControle.getSingleton().getServico(IControleValidarContasResumidoAuxiliar.class);
					controle.setResumida(escResumida);
					controle.setAuxiliares(listaAuxiliares);	

					IMostrarProgresso mostrarProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), TitulosFronteira.VALIDAR_CONTAS.getTitulo());
					// The control returned for the interface must also be an AcaoProgressiva, or
					// this cast throws.
					ControleProgresso controleProgresso = new ControleProgresso((AcaoProgressiva) controle, mostrarProgresso);

					controleProgresso.iniciar();

					//Inicio - fazendo a 'limpeza' dos registros que não possuem inconsistências//
					HashMap<Long, List<Inconsistencia>> mapInconsistencias = new HashMap<Long,List<Inconsistencia>>(controle.getMapInconsistencias());
					Iterator<Long> itLong = controle.getMapInconsistencias().keySet().iterator();
					Long idRegI012;
					while(itLong.hasNext()){
						idRegI012 = itLong.next();
						if (controle.getMapInconsistencias().get(idRegI012).isEmpty())
							mapInconsistencias.remove(idRegI012);					
					}
					//Fim - fazendo a 'limpeza' dos registros
					boolean resumidaValida = true;
					
					// Validity is read again from the database for every auxiliary linked to the
					// summary, not only those checked now. A null counts as not valid, and an
					// empty list leaves resumidaValida true.
					for (EscrituracaoAuxiliar escrituracaoAuxiliar : getListaEscrituracaoAuxiliar() ) {
						resumidaValida = resumidaValida && Boolean.TRUE.equals(escrituracaoAuxiliar.getIsValido());
					}
					
					if (resumidaValida){
						//Setando Estado VALIDADA					
						escResumida.setEstado(EnumEstadoEscrituracao.VALIDADA);
						//Atualizar Estado no Banco de dados					
						PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escResumida);
						//====Para Atualizar o Arquivo Importado no Painel Inicial ====//
						ControleFronteira.getSingleton().atualizarPainelPassoAPasso(editorEscrituracaoAberto);
					}
					
					// The report control needs the summary's own persistence, which is opened
					// here.
					PersistenciaEntidadeDeArquivoImportado persistenciaEscrituracao = PersistenciaPVA.getSingleton().abrirPersistenciaDeEntidadeDeArquivoImportado(escResumida);					
					IControleGerarRelatorios controleGerarRelatorios = (IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);

					controleGerarRelatorios.inicializarControleGerarRelatorio(escResumida, persistenciaEscrituracao);
					controleGerarRelatorios.carregarDadosCabecalhoRodape(escResumida);

					// The report receives the cleaned map and the number of books checked in this
					// run.
					IRelatorio relatorio = controleGerarRelatorios.gerarRelatorioResultadoValidarContas(mapInconsistencias, listaAuxiliares.size());

					PainelJasperPrintViewer painelJasperPrintViewer = new PainelJasperPrintViewer(relatorio.getTodasAsPaginas());
					JPanel painelRelatorioFinal = new JPanel(new MigLayout("fillx, filly", "[grow]","[][grow]"));

					JButton btnFecharResultadoDeBatimento = new JButton("Fechar");
					btnFecharResultadoDeBatimento.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {
							// Closing the report puts a new step-by-step panel in place of the
							// report.
							editorEscrituracaoAberto.exibirComponenteNoPainelPrincipal(new PainelPassoaPasso(editorEscrituracaoAberto));
						}
					});
					painelRelatorioFinal.add(btnFecharResultadoDeBatimento,"wrap");
					painelRelatorioFinal.add(painelJasperPrintViewer,"span, growx, growy");
					editorEscrituracaoAberto.exibirComponenteNoPainelPrincipal(painelRelatorioFinal);
				} catch (ExcecaoBanco e2) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e2);
				}
			}					
		});

	}
	
	/**
	 * Requests the control and queries the database on each call. It is used both to fill the
	 * table and to recompute the summary's validity.
	 */
	private List<EscrituracaoAuxiliar> getListaEscrituracaoAuxiliar() throws ExcecaoBanco{
		IControleValidarContasResumidoAuxiliar controle = (IControleValidarContasResumidoAuxiliar) FabricaControle.getSingleton().getServico(IControleValidarContasResumidoAuxiliar.class);
		List<EscrituracaoAuxiliar> listaLA = controle.getEscrituracoesAuxiliares(this.escResumida);
		return listaLA;
	}

	private void createTable() throws ExcecaoBanco {
		//Titulo
		add(new JLabel("Selecione os Livros Auxiliares a serem Validados a partir do Livro Resumido"),"span");   		
   		elements = getListaEscrituracaoAuxiliar();
   		
		// The model reads elements on every call, so the row count and cells follow that list.
		TableModel dataModel = new AbstractTableModel() {
		
		    String[] columnNames = {"Hash","Natureza","Nº de Ordem","Válido"};
		    
		    public int getColumnCount() { 
		    	return 4; 
		    }
		
		    public int getRowCount() { 
		    	return elements.size();
		    }
		
		    public Object getValueAt(int row, int col) {
			    EscrituracaoAuxiliar element = elements.get(row);
			    Object value;
			    switch (col){
			    case 0: value = element.getCodHashAux(); break;
			    case 1: value = element.getNatureza(); break;
			    case 2: value = String.valueOf(element.getNumero()); break;
			    // A null getIsValido() is shown as not valid.
			    case 3: boolean valido = Boolean.TRUE.equals(element.getIsValido()); value=valido?CHECKED:UNCHECKED;   break;
			    // Unreachable through the table, since getColumnCount() returns 4.
			    default : value = "??? Coluna "+col+"???"; break;
		    }
		
		    return value;
		    }
		    
		    
		    public String getColumnName(int column) { 
		    	return columnNames[column];
		    }
		    
		    // The class is taken from the first row, so column 3 reports ImageIcon and JTable
		    // draws the icon rather than its text.
		    public Class getColumnClass(int column) { 
		    	return getValueAt(0,column).getClass(); 
		    }		
		};
   		
		jTable = new JTable(dataModel);
		// The viewport is sized to the table's preferred size at creation, which fits all rows
		// loaded at that moment.
		jTable.setPreferredScrollableViewportSize(jTable.getPreferredSize());
		
        jTable.getColumnModel().getColumn(0).setPreferredWidth(300);
        jTable.getColumnModel().getColumn(1).setPreferredWidth(345);
        jTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        jTable.getColumnModel().getColumn(3).setPreferredWidth(100);

        JScrollPane scrollPane = new JScrollPane(jTable);
        
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        
	    add(scrollPane,"growx, span");  		
	}	
}
