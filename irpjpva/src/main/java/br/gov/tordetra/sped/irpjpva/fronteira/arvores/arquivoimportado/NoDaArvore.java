/*
 * Tree node holding a payload, a type tag, an id, a mutable child list and a contributor name that
 * the model sets on CNPJ nodes. Creating a node with a parent appends it to that parent's
 * children, and this is how ArvoreArquivoImportadoModel grows the tree; the model also edits the
 * lists returned by getFilhos directly.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.arvores.arquivoimportado;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsável pela criação de um nó a ser posto na árvore de arquivos
 * importados pelo usuário.
 */
public class NoDaArvore {

    protected List<NoDaArvore> filhos = new ArrayList<NoDaArvore>();

    protected Object noPai;

    /**
     * Holds an Escrituracao for CNPJ and OBJ_MASTER nodes and the year string for ANO nodes.
     */
    protected Object objetoDoNo;

    protected Enum tipoDoNo;

    /**
     * For CNPJ nodes the model stores the CNPJ, a hyphen and the contributor name, and matches
     * nodes on the first 14 characters.
     */
    protected String idDoNo;

    protected String nomeContribuinte;

    public String getNomeContribuinte() {
        return nomeContribuinte;
    }

    public void setNomeContribuinte(String nomeContribuinte) {
        this.nomeContribuinte = nomeContribuinte;
    }
    
    

    public NoDaArvore(NoDaArvore noPai, Object objetoDoNo, Enum tipoDoNo, String idDoNo) {
        this.noPai = noPai;
        if (noPai != null) {
            noPai.adicionarFilho(this);
        }
        this.objetoDoNo = objetoDoNo;
        this.tipoDoNo = tipoDoNo;
        this.idDoNo = idDoNo;
    }

    public void adicionarFilho(NoDaArvore noFilho) {
        filhos.add(noFilho);
    }

    /**
     * List.remove compares with equals, which this class does not override, so only this exact
     * instance is removed; noFilho keeps its noPai link, and an absent child is ignored.
     */
    public void removerNoFilho(NoDaArvore noFilho) {
        filhos.remove(noFilho);
    }

    public List<NoDaArvore> getFilhos() {
        return filhos;
    }

    public Object getNoPai() {
        return noPai;
    }

    public Object getObjetoDoNo() {
        return objetoDoNo;
    }

    public Enum getTipoDoNo() {
        return tipoDoNo;
    }

    public String getIdDoNo() {
        return idDoNo;
    }

    public void setFilhos(List<NoDaArvore> filhos) {
        this.filhos = filhos;
    }

    public void setNoPai(Object noPai) {
        this.noPai = noPai;
    }

    public void setObjetoDoNo(Object objetoDoNo) {
        this.objetoDoNo = objetoDoNo;
    }

    public void setTipoDoNo(Enum tipoDoNo) {
        this.tipoDoNo = tipoDoNo;
    }

    public void setIdDoNo(String idDoNo) {
        this.idDoNo = idDoNo;
    }

}
