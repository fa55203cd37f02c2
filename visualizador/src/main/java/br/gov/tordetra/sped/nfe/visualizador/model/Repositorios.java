/*
 * Keeps one shared model of where imported NFe and CTe XML documents live on disk, and mirrors it
 * as an in-memory tree of Diretorio nodes. Setting the base path derives the NFe and CTe
 * subfolders, checks them with Arquivos.checkDir and rebuilds their nodes. save writes a document
 * to <repo>/<CNPJ or CPF>/<chave>.xml. delete removes that file, its receipt and its tree entry,
 * and contains and getListaDFes read the same layout back. Until setPathRepo runs, the repository
 * paths are null.
 */
package br.gov.tordetra.sped.nfe.visualizador.model;

import br.gov.tordetra.sped.nfe.visualizador.util.Arquivos;
import br.gov.tordetra.sped.nfe.visualizador.util.DFeException;
import br.gov.tordetra.sped.nfe.visualizador.util.DOMFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * 
 * Classe que representa a estrutura abstrata dos diretórios no qual os xmls NFes/CTes importados seram armazenados
 * 
 */

public class Repositorios {

	/**
	 * Created on the first call to getInstance and reused by every later call.
	 */
	private static Repositorios unicaInstancia = null;

	public static String NOME_REPO_NFE = "NFe";
	public static String NOME_REPO_CTE = "CTe";
	public static String DESC_REPO_NFE = "Repositório de Notas Fiscais Eletrônicas (NFe)";
	public static String DESC_REPO_CTE = "Repositório de Conhecimentos de Transportes Eletrônicos (CTe)";

	private String nomeRaiz = "Repositórios";
	private Diretorio repositorios = new Diretorio(nomeRaiz, null);
	private Diretorio diretorioNFe = new Diretorio("REPO_NFE", this
			.getPathRepoNFe());
	private Diretorio diretorioCTe = new Diretorio("REPO_CTE", this
			.getPathRepoCTe());
	private String pathRepo;
	private String pathRepoNFe;
	private String pathRepoCTe;

	public static Repositorios getInstance() {
		if (Repositorios.unicaInstancia == null)
			Repositorios.unicaInstancia = new Repositorios();
		return Repositorios.unicaInstancia;
	}

	private Repositorios() {
	}

	public String getNomeRaiz() {
		return this.nomeRaiz;
	}

	public void setNomeRaiz(String nomeRaiz) {
		this.nomeRaiz = nomeRaiz;
	}

	public Diretorio getRepositorios() {
		return this.repositorios;
	}

	public void setRepositorios(Diretorio repositorios) {
		this.repositorios = repositorios;
	}

	public Diretorio getDiretorioNFe() {
		return this.diretorioNFe;
	}

	public void setDiretorioNFe(Diretorio diretorioNFe) {
		this.diretorioNFe = diretorioNFe;
	}

	public Diretorio getDiretorioCTe() {
		return this.diretorioCTe;
	}

	public void setDiretorioCTe(Diretorio diretorioCTe) {
		this.diretorioCTe = diretorioCTe;
	}

	public String getPathRepo() {
		return this.pathRepo;
	}

	public void setPathRepo(String pathRepo) {

		this.pathRepo = pathRepo;
		// Example: on Unix, pathRepo "/dados" gives "/dados/NFe" and "/dados/CTe". Each setter
		// also runs Arquivos.checkDir and replaces its Diretorio node.
		this.setPathRepoNFe(pathRepo + File.separator + NOME_REPO_NFE);
		this.setPathRepoCTe(pathRepo + File.separator + NOME_REPO_CTE);
	}

	public String getPathRepoNFe() {
		return this.pathRepoNFe;
	}

	public void setPathRepoNFe(String pathRepoNFe) {
		this.pathRepoNFe = pathRepoNFe;
		Arquivos.checkDir(this.pathRepoNFe);
		// The node is replaced rather than updated, so a tree built earlier still holds the old
		// node until getTreeModel attaches this one.
		this.diretorioNFe = new Diretorio("NFe", this.getPathRepoNFe());
	}

	public String getPathRepoCTe() {
		return this.pathRepoCTe;
	}

	public void setPathRepoCTe(String pathRepoCTe) {
		this.pathRepoCTe = pathRepoCTe;
		Arquivos.checkDir(this.pathRepoCTe);
		this.diretorioCTe = new Diretorio("CTe", this.getPathRepoCTe());
	}

	public void reload() {
		this.repositorios = null;
		this.diretorioNFe = null;
		this.diretorioCTe = null;

		// Rebuilds all three nodes from the current paths. The new root has no children until
		// getTreeModel adds the non-empty repositories.
		this.repositorios = new Diretorio(this.nomeRaiz, null);
		this.diretorioNFe = new Diretorio("NFe", this.getPathRepoNFe());
		this.diretorioCTe = new Diretorio("CTe", this.getPathRepoCTe());
	}

	public boolean save(DFe dfe) throws TransformerFactoryConfigurationError,
			TransformerException, SAXException, IOException,
			ParserConfigurationException {


		String pathDFe = "";

		// NFe goes under the NFe repository, and the four CTe-style types go under the CTe one.
		// Any other type leaves pathDFe empty.
		if (dfe.getTipoDFe().equals("NFe")) {
			pathDFe = this.getPathRepoNFe() + File.separator
					+ dfe.getValorCnpjCPF();

		} else if (dfe.getTipoDFe().equals("CTe") || dfe.getTipoDFe().equals("cteOSProc") || dfe.getTipoDFe().equals("GTVeProc") || dfe.getTipoDFe().equals("cteProcSimp")) {
			pathDFe = this.getPathRepoCTe() + File.separator
					+ dfe.getValorCnpjCPF();
		}

		// Diretório
		File dir = new File(pathDFe);

		// Creates the per-CNPJ/CPF folder when checkDir reports it as absent.
		if (!Arquivos.checkDir(dir))
			dir.mkdirs();

		File arquivo = new File(pathDFe + File.separator + dfe.getChave()
				+ ".xml");

		Document docNSAware = null;
		File arquivoDFe = null;

		arquivoDFe = new File(dfe.getPathArquivo());
		// The stored copy comes from re-reading the file the DFe was imported from, not from
		// fields of the DFe object.
		docNSAware = DOMFactory.createDocument(arquivoDFe, true);

		// Only the first element whose tag equals the type name is copied, so any wrapper around
		// it is left out of the stored file.
		Node node = docNSAware.getElementsByTagName(dfe.getTipoDFe()).item(0);
		DOMSource source = new DOMSource(node);
		// Overwrites an earlier file with the same chave. The finally block closes the stream even
		// when transform throws.
		FileOutputStream fos = new FileOutputStream(arquivo);
		try {
			StreamResult result = new StreamResult(fos);
			(TransformerFactory.newInstance()).newTransformer().transform(source,
					result);
		} finally {
			fos.close();
		}

		// Every failure surfaces as an exception, so the method returns true whenever it returns
		// at all.
		return true;
	}

	public boolean contains(DFe dfe) {
		
		String pathDFe = "";
		// Builds the same path that save writes, but only for the NFe and CTe type names.
		if (dfe.getTipoDFe().equals("NFe")) {
			pathDFe = this.getPathRepoNFe() + File.separator
					+ dfe.getValorCnpjCPF() + File.separator + dfe.getChave()	+ ".xml";

		} else if (dfe.getTipoDFe().equals("CTe")) {
			pathDFe = this.getPathRepoCTe() + File.separator
					+ dfe.getValorCnpjCPF() + File.separator + dfe.getChave()
					+ ".xml";
		}
		
		File arquivo = new File(pathDFe);

		return arquivo.exists();
	}

	public boolean delete(DFe dfe) {

		String pathDFe = "";
		Diretorio dirRepo = null;
		if (dfe.getTipoDFe().equals("NFe")) {
			pathDFe = this.getPathRepoNFe() + File.separator
					+ dfe.getValorCnpjCPF() + File.separator + dfe.getChave()
					+ ".xml";
			dirRepo = this.getDiretorioNFe();

		} else if (dfe.getTipoDFe().equals("CTe") || dfe.getTipoDFe().equals("cteOSProc") || dfe.getTipoDFe().equals("GTVeProc") || dfe.getTipoDFe().equals("cteProcSimp")) {
			pathDFe = this.getPathRepoCTe() + File.separator
					+ dfe.getValorCnpjCPF() + File.separator + dfe.getChave()
					+ ".xml";
			dirRepo = this.getDiretorioCTe();
		}

		File arquivo = new File(pathDFe);
		
		String pathRecibo = pathDFe;
		// Example: ".../123.xml" becomes ".../123-recibo.xml". The last four characters are
		// dropped as the extension.
		pathRecibo = pathRecibo.substring(0,pathRecibo.length()- 4) + "-recibo.xml";
		
		File recibo = new File(pathRecibo);

		// The CNPJ folder is taken from the DFe's own file and deleted only when it is left empty.
		// list() returns null when the path is not a readable directory, which skips the delete.
		File dirCNPJ = dfe.getArquivo().getParentFile();
		// The return value reports only this file; the receipt, tree and folder steps run whatever
		// it yields.
		boolean retorno = arquivo.delete();
		if (recibo.exists()) recibo.delete();
		removeFromTree(dfe, dirRepo);
		if (dirCNPJ.list() != null && dirCNPJ.list().length <= 0)
			dirCNPJ.delete();

		// Mirrors getTreeModel, which attaches only non-empty repositories, by detaching the node
		// once its last document is gone.
		if (!dirRepo.hasChild())
			repositorios.removeChild(dirRepo);

		return retorno;
	}

	/**
	 * Depth-first search by chave. Every removal from listaDir is followed at once by a return, so
	 * the for-each loop never continues over a list it has changed.
	 */
	private boolean removeFromTree(DFe elem, Diretorio dir) {
		DFe dfeAtual = null;

		ArrayList<Object> listaDir = dir.getChildrenList();
		for (Object obj : listaDir) {
			if (obj instanceof Diretorio) {
				if (removeFromTree(elem, (Diretorio) obj)) {
					// Prunes a subfolder that the removal left empty.
					if (!((Diretorio) obj).hasChild())
						listaDir.remove(obj);
					return true;
				}
				continue;
			} else if (obj instanceof DFe) {
				dfeAtual = (DFe) obj;
				if (elem.getChave().equals(dfeAtual.getChave())) {
					listaDir.remove(dfeAtual);
					return true;
				}
			}
		}
		return false;
	}

	@SuppressWarnings("unused")
	private DFe find(DFe elem, Diretorio dir) {
		DFe dfeAtual = null;

		ArrayList<Object> listaDir = dir.getChildrenList();
		for (Object obj : listaDir) {
			if (obj instanceof Diretorio) {
				dfeAtual = find(elem, (Diretorio) obj);
				if (dfeAtual != null)
					return dfeAtual;
			} else if (obj instanceof DFe) {
				dfeAtual = (DFe) obj;
				if (elem.getChave() == dfeAtual.getChave())
					return dfeAtual;
			}
		}
		return dfeAtual;
	}

	public String getDescricaoRepositorio(String nomeRepo) {
		// Any name other than the two repository names yields an empty description.
		if (nomeRepo.equals(NOME_REPO_NFE))
			return DESC_REPO_NFE;
		else if (nomeRepo.equals(NOME_REPO_CTE))
			return DESC_REPO_CTE;
		else
			return "";
	}

	public ArrayList<DFe> getListaDFes(String nomeRepo) throws DFeException {

		ArrayList<DFe> listaDFes = new ArrayList<DFe>();
		
		Object[] dirsCNPJ;
		
		if (nomeRepo.equals(NOME_REPO_NFE)) {
			dirsCNPJ = this.getDiretorioNFe().getChildren();
		} else if (nomeRepo.equals(NOME_REPO_CTE)) {
			dirsCNPJ = this.getDiretorioCTe().getChildren();
		} else {
			// An unknown repository name gives an empty list instead of an error.
			return listaDFes;
		}

		// Looks only one level below each CNPJ folder. Entries that are not Diretorio contribute
		// nothing.
		for (int i = 0; i < dirsCNPJ.length; i++) {
			ArrayList<Object> childrenCNPJ = new ArrayList<Object>();

			if (dirsCNPJ[i] instanceof Diretorio)
				childrenCNPJ = ((Diretorio) dirsCNPJ[i]).getChildrenList();

			for (Object child : childrenCNPJ) {
				if (child instanceof DFe) {
					// A single listed document whose file no longer exists aborts the whole
					// listing.
					if (!((DFe) child).getArquivo().exists()) {
						throw new DFeException(
								"Repositorio.Leitura.Erro", "Erro");
					}
					listaDFes.add((DFe) child);
				}
			}
		}
		return listaDFes;
	}

	public Diretorio getTreeModel() {

		// Only repositories holding something are attached under the root, with the root set as
		// their parent.
		if (this.diretorioNFe.hasChild()) {
			this.diretorioNFe.setParent(repositorios);
			this.repositorios.addChild(this.diretorioNFe);
		}

		if (this.diretorioCTe.hasChild()) {
			this.diretorioCTe.setParent(repositorios);
			this.repositorios.addChild(this.diretorioCTe);
		}

		return repositorios;
	}

	@Override
	public String toString() {
		return nomeRaiz;
	}

}
