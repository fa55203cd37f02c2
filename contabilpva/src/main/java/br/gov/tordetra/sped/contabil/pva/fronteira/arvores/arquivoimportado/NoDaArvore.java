/*
 * Generic tree node used by ArvoreArquivoImportadoModel. Each node holds its parent, a child list,
 * the object it represents, a type from EnumTipoNoArvoreArquivosImportados and a string id used to
 * match identifier nodes. The constructor links the node into its parent's child list, so children
 * keep their creation order.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.arvores.arquivoimportado;

import java.util.ArrayList;
import java.util.List;

public class NoDaArvore {
    protected List<NoDaArvore> filhos = new ArrayList<NoDaArvore>();
    /**
     * Typed as Object, so callers cast it back to NoDaArvore; the model creates only its root with
     * a null parent.
     */
    protected Object noPai;
    protected Object objetoDoNo;
    protected Enum tipoDoNo;
    protected String idDoNo;

    public NoDaArvore(NoDaArvore noPai, Object objetoDoNo, Enum tipoDoNo, String idDoNo) {
        this.noPai = noPai;
        if (noPai != null)
            noPai.adicionarFilho(this);
        this.objetoDoNo = objetoDoNo;
        this.tipoDoNo = tipoDoNo;
        this.idDoNo = idDoNo;
    }

    public void adicionarFilho(NoDaArvore noFilho) {
        filhos.add(noFilho);
    }

    /**
     * Only detaches the child from this list; the child's noPai still points to this node.
     */
    public void removerNoFilho(NoDaArvore noFilho) {
        filhos.remove(noFilho);
    }

    /**
     * Returns the live list, so changes made through it, such as the model's direct removals,
     * alter this node's children.
     */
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
