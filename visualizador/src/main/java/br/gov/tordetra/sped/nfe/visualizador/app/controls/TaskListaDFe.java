package br.gov.tordetra.sped.nfe.visualizador.app.controls;

import br.gov.tordetra.sped.nfe.visualizador.model.DFe;

import java.util.ArrayList;

import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * TaskExecutora genérica
 */
public abstract class TaskListaDFe implements IRunnableWithProgress {

    /**
     * Base for tasks that walk a list of DFes and report their results through message and
     * detalhes, read by DetalhesDialog.
     */
    protected ArrayList<DFe> listaDFes = new ArrayList<DFe>();
    /**
     * The Verificar tasks set this to true at the start of run and never clear it.
     */
    protected boolean abortado = false;
    protected String message; // usado em conjunto com DetalhesDialog para mensagem de resultados
    protected String detalhes; //usado em conjunto com DetalhesDialog para conter o nome do arquivo e situação de importação

	/**
	 * This must be reset before each file, or it must be overwritten before being appended to
	 * detalhesFalha or detalhesSucesso.
	 */
	protected String detalhesTemp; // variavel que contem os detalhes do arquivo correte.Depois é inserida a situação ao fim
	protected String detalhesSucesso; // variavel que contem os detalhes de todos os arquivos sem erros
	protected String detalhesFalha; // variavel que contem os detalhes de todos os arquivos com erros
	
    public void setListaDFes(ArrayList<DFe> pListaDFes) {
        this.listaDFes = pListaDFes;
    }

    public ArrayList<DFe> getListaDFes() {
        return listaDFes;
    }

    public void setAbortado(boolean abortado) {
        this.abortado = abortado;
    }
    
    public boolean isAbortado() {
        return abortado;
    }

    public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(String detalhes) {
		this.detalhes = detalhes;
	}

}
