/*
 * Command handler that opens a DFe document in BrowserEditor. The document comes from one of three
 * sources: the tree view selection when no origin parameter is given, a file dialog for "menu", or
 * a path parameter for "linhacomando". abrirDFe sets the shared fields htmlPath and certPath. Then
 * geraXMLCertificado writes the certificate XML, geraHTMLs turns each tab's XSL into an HTML file,
 * and the editor opens. The two generator methods read those fields, so they must run after
 * abrirDFe has set them. Each DFeException is logged and shown to the user.
 */
package br.gov.tordetra.sped.nfe.visualizador.app.handlers;

import br.gov.tordetra.sped.nfe.visualizador.app.Activator;
import br.gov.tordetra.sped.nfe.visualizador.app.editors.BrowserEditorInput;
import br.gov.tordetra.sped.nfe.visualizador.app.views.TreeView;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.AbaVersaoDFe;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Mensagens;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.Recursos;
import br.gov.tordetra.sped.nfe.visualizador.controleversoes.XsltURIResolver;
import br.gov.tordetra.sped.nfe.visualizador.model.CertificadoDigital;
import br.gov.tordetra.sped.nfe.visualizador.model.DFe;
import br.gov.tordetra.sped.nfe.visualizador.util.Arquivos;
import br.gov.tordetra.sped.nfe.visualizador.util.DFeException;
import br.gov.tordetra.sped.nfe.visualizador.util.DOMFactory;
import br.gov.tordetra.sped.nfe.visualizador.util.FileLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class Abrir extends AbstractHandler implements IHandler {

	/**
	 * The store is static and filled when the class loads, so the bundle's Activator must already
	 * be running. The logger writes to the visualizer folder read from this store.
	 */
	static IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	private FileLogger logger = FileLogger.getInstance(store.getString("pathVisualizador"));	
	
	private static Recursos recursos = Recursos.getInstance();
	
    private Shell shell;
    private IWorkbenchPage page;
    
    private String htmlPath;
    private String certPath;
    
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
			
		// The shell and the page are captured on every run. abrirDFe then uses them to show
		// messages and to open the editor.
		this.shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		this.page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		String origem = event.getParameter("abrir.parametro_origem");
		
		if(origem==null){
			
	    	TreeView view = (TreeView) page.findView("br.gov.tordetra.sped.nfe.visualizador.app.views.treeview");
	    	ISelection selection = view.getSite().getSelectionProvider().getSelection();
	    	if(null!=selection && selection instanceof IStructuredSelection){
	    		// Only the first element of the selection is opened, even when several are
	    		// selected. The cast expects the tree to hold DFe objects.
	    		Object obj = ((IStructuredSelection) selection).getFirstElement();
	    		if(obj!=null){
	    			DFe dfe = (DFe) obj;
	    			try {
	    				abrirDFe(dfe);
	    			} catch (DFeException e) {
	    				logger.log(e);
	    				Mensagens.showMsg(shell, e);
	    			}
		    	}
	    	}
    	
		}else if(origem.equals("menu")){
			
			FileDialog fileDialog = new FileDialog(shell, SWT.OPEN);	    	    
	    	fileDialog.setText("Navegador de arquivos");	    	    	   
	    	fileDialog.setFilterExtensions(new String[]{"*.xml"});	    	    	
	    	fileDialog.setFilterNames(new String[]{"Arquivos XML(*.xml)"});
	    	String path = store.getString("pathUltimo");
	    	fileDialog.setFilterPath(path);
	    	String selected = fileDialog.open();
	    	// The filter path is read after the dialog closes, so it holds the folder the user
	    	// browsed to. It is saved as pathUltimo only when a file was chosen, and is used as
	    	// the start folder next time.
	    	path = fileDialog.getFilterPath();	    		    	   
	    	if (selected == null) {
	    		return null;
	    	}
	    	store.setValue("pathUltimo",path);
	    	try{
	    		DFe dfe = new DFe(selected);
	    		abrirDFe(dfe);
	    	}catch(DFeException e){
				logger.log(e);
		    	Mensagens.showMsg(shell, e);
			}
			
		}else if(origem.equals("linhacomando")){
						
			try{
				// For the command-line origin, the file path comes from the abrir.caminho
				// parameter of the event.
				DFe dfe = new DFe(event.getParameter("abrir.caminho"));
				abrirDFe(dfe);
	    	}catch(DFeException e){
	    		logger.log(e);
		    	Mensagens.showMsg(shell, e);
			}
			
		}
		
		return null;
	}
	
	private void abrirDFe(DFe dfe) throws DFeException{
		
			// Every document gets its own output folder named after its chave. For example,
			// pathHtml "/h" and chave "123" give htmlPath "/h/123" and certPath
			// "/h/123/certificadoDigitalNFe.xml".
			this.htmlPath = new StringBuilder(store.getString("pathHtml"))
								.append(File.separator)
								.append(dfe.getChave()).toString();
			this.certPath = new StringBuilder(this.htmlPath)
							.append(File.separator)
							.append("certificadoDigitalNFe.xml").toString();
			
			// When checkDir returns false, nothing is generated and only the HTML error message is
			// shown.
			if(Arquivos.checkDir(htmlPath)){
				
				try{
					
					// The certificate XML must be written before the HTMLs, because the
					// "Certificado Digital" tab transforms certPath as its source.
					geraXMLCertificado(dfe);
					geraHTMLs(dfe);
					
					BrowserEditorInput input = new BrowserEditorInput(dfe);
					
					// Only a PartInitException is caught here. A DFeException from the generators
					// goes up to execute, which logs it and shows it.
					page.openEditor(input, br.gov.tordetra.sped.nfe.visualizador.app.editors.BrowserEditor.ID);
					
				} catch (PartInitException e) {					
					logger.log(e);
					Mensagens.showMsg(shell, "Erro", "Falha.framework.abrir.editor", null);										
				} 	
				
			}else{
				Mensagens.showMsg(shell, "Erro", "Erro.IO.gerar.html", null);
			}
	}
	
	private void geraHTMLs(DFe dfe) throws DFeException{
		
		// A new factory is made for each document. Its URIResolver depends on the document's type
		// and version, and the stylesheets use it to resolve the URIs they reference.
		TransformerFactory tFactory = TransformerFactory.newInstance();    
		tFactory.setURIResolver(XsltURIResolver.getInstance(dfe.getTipoDFe(), dfe.getVersao()));
		
		List listaAbas = dfe.getListaAbas();					
		for(int i=0; i< listaAbas.size(); i++){
			
			AbaVersaoDFe abaAtual = (AbaVersaoDFe) listaAbas.get(i);
			
			File sourceDirCSS = null;
			File destDirCSS = null;
			File sourceDirScript = null;
			File destDirScript = null;
			File sourceDirImagens = null;
			File destDirImagens = null;
			
			try {
				
				// The css, scripts and imagens folders of the visualizador.controleversoes bundle
				// are turned into local files by FileLocator.toFileURL and copied into the output
				// folder. This happens again on every pass of the tab loop. Any IOException
				// becomes the "Erro.IO.gerar.html" DFeException.
				sourceDirCSS = new File(FileLocator.toFileURL(Platform.getBundle("visualizador.controleversoes").getEntry("/css")).getPath());		
				destDirCSS = new File(new StringBuilder(htmlPath)
													.append(File.separator)
													.append("/css").toString());		
			
				sourceDirScript = new File(FileLocator.toFileURL(Platform.getBundle("visualizador.controleversoes").getEntry("/scripts")).getPath());		
				destDirScript = new File(new StringBuilder(htmlPath)
													.append(File.separator)
													.append("/scripts").toString());		
			
				sourceDirImagens = new File(FileLocator.toFileURL(Platform.getBundle("visualizador.controleversoes").getEntry("/imagens")).getPath());		
				destDirImagens = new File(new StringBuilder(htmlPath)
													.append(File.separator)
													.append("/imagens").toString());
			
				Arquivos.copyDirectory(sourceDirCSS, destDirCSS);
				Arquivos.copyDirectory(sourceDirScript, destDirScript);
				Arquivos.copyDirectory(sourceDirImagens, destDirImagens);
							
			} catch (IOException e){															
					
					logger.log(e);
					throw new DFeException("Erro.IO.gerar.html", "Erro");																
			}
			Document docNSAware = null; 
			File arquivo = null;
			FileOutputStream saida = null;
			try {
				
				// Each tab has its own stylesheet, read from the bundle entry named by
				// getCaminhoXSL.
				Transformer transformer = tFactory.newTransformer(new StreamSource(Platform.getBundle("visualizador.controleversoes").getEntry(abaAtual.getCaminhoXSL()).openStream()));
			    
				Source source;
				
				// The tab named "Certificado Digital" transforms the certificate file written
				// earlier. Every other tab parses the original document namespace-aware and
				// transforms the first element whose tag equals the DFe type.
				if(abaAtual.getNomeAba().equals("Certificado Digital")){
					
					source = new StreamSource(new File(certPath));  
				    
				}else{
					
					arquivo = new File(dfe.getPathArquivo());
					docNSAware = DOMFactory.createDocument(arquivo, true);				
					Node tipoDFeNode = docNSAware.getElementsByTagName(dfe.getTipoDFe()).item(0);
					source = new DOMSource(tipoDFeNode);  
				    
				}						    
			    
			    // The output name is getCaminhoHtml, the same relative path BrowserEditor appends
			    // when it builds the tab URL.
			    saida = new FileOutputStream(htmlPath+File.separator+abaAtual.getCaminhoHtml());
			    transformer.transform(source,
			          new StreamResult(saida));  	
			    
			} catch(TransformerConfigurationException e){
				
				logger.log(e);
				throw new DFeException("Erro.IO.gerar.html", "Erro");
			}catch(FileNotFoundException e){
				
				logger.log(e);
				throw new DFeException("Erro.IO.gerar.html", "Erro");
			}catch(TransformerException e){
				
				logger.log(e);
				throw new DFeException("Erro.IO.gerar.html", "Erro");
			} catch (IOException e){															
				
				logger.log(e);
				throw new DFeException("Erro.IO.gerar.html", "Erro");																
			} catch(SAXException e){
						
				logger.log(e);
				// Parse and structure failures, including a NullPointerException, are reported as
				// a structure warning with the file name as the message argument. Configuration
				// and IO failures become the generic HTML error.
				throw new DFeException("Estrutura.MessageDialog.ErroEstrutura", new String[]{arquivo.getName()}, "Aviso");								
			} catch(ParserConfigurationException e){
							
				logger.log(e);
				throw new DFeException("Estrutura.MessageDialog.ErroEstrutura",new String[]{arquivo.getName()}, "Aviso");								
			} catch(NullPointerException e){
												
				logger.log(e);
				throw new DFeException("Estrutura.MessageDialog.ErroEstrutura", new String[]{arquivo.getName()}, "Aviso");								
			}finally {
				
				// The finally block closes the output stream on success and on every failure path.
				// A failure to close is only logged.
				docNSAware = null;
				if(saida!=null){
					try {
						saida.close();
					} catch (IOException e) {
						logger.log(e);
					}
				}
			}												
		}			
	}	
	
	/**
	 * Writes a small XML file with the issuer, CNPJ, subject and validity dates of the document's
	 * certificate. Nothing is written when getCaminhoCertificado is null.
	 */
	public void geraXMLCertificado(DFe dfe) throws DFeException{
		
		File certFile = new File(certPath);
		
		String caminhoCertificado = dfe.getCaminhoCertificado();
		
		if(caminhoCertificado!=null){
			 
			CertificadoDigital certificadoNFeExibida = new CertificadoDigital(dfe);
			String strValorCampoEmissor = certificadoNFeExibida.obterCampoEmissorDoCertificado();
			String strValorCampoCNPJ = certificadoNFeExibida.obterCampoCPFCNPJDoCertificado();
			String strValorCampoAssunto = certificadoNFeExibida.obterCampoAssuntoDoCertificado();
			String strValorCampoDataI = certificadoNFeExibida.obterCampoDataInicioValidade();
			String strValorCampoDataF = certificadoNFeExibida.obterCampoDataFimValidade();								

			PrintWriter conteudoInfoCD = null;
			try{						
				// Only opening the FileWriter can throw the IOException caught here. PrintWriter
				// itself raises no exceptions from print or println.
				conteudoInfoCD = new PrintWriter(new BufferedWriter(new FileWriter(certFile)));
				conteudoInfoCD.println("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>");
				conteudoInfoCD.println("<InfoCertificadoDigital>");
				conteudoInfoCD.print("<Emissor>");
				conteudoInfoCD.print(escapeXml(strValorCampoEmissor));
				conteudoInfoCD.println("</Emissor>");
				conteudoInfoCD.print("<CNPJ>");
				conteudoInfoCD.print(escapeXml(strValorCampoCNPJ));
				conteudoInfoCD.println("</CNPJ>");
				conteudoInfoCD.print("<Assunto>");
				conteudoInfoCD.print(escapeXml(strValorCampoAssunto));
				conteudoInfoCD.println("</Assunto>");
				conteudoInfoCD.print("<DataI>");
				conteudoInfoCD.print(escapeXml(strValorCampoDataI));
				conteudoInfoCD.println("</DataI>");
				conteudoInfoCD.print("<DataF>");
				conteudoInfoCD.print(escapeXml(strValorCampoDataF));
				conteudoInfoCD.println("</DataF>");
				conteudoInfoCD.print("</InfoCertificadoDigital>");
			}catch(IOException e){
				logger.log(e);
				throw new DFeException("Erro.IO.gerar.certificado", "Erro");

			}finally{
				// Closing the writer flushes the BufferedWriter. Until it is closed, the file on
				// disk may be incomplete.
				if(conteudoInfoCD!=null){
					conteudoInfoCD.close();
				}
			}
		
		}
	}
	
	// escapa os caracteres especiais do XML nos valores lidos do certificado
	private static String escapeXml(String valor){
		// A null field is returned as null, and PrintWriter.print then writes it as the text
		// "null".
		if(valor==null){
			return null;
		}
		// "&" must be replaced first so the entities added afterwards are not escaped again. For
		// example, "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as they are, which is fine
		// inside element content.
		return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
