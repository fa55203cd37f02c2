/*
 * Presents a list of imported-file entities to Swing as a four-level TreeModel under a hidden
 * root. The levels are an identifier node, then the year of the final date, then the bookkeeping
 * form, then one leaf per entity labelled with its start and end dates. The constructor sorts the
 * list and inserts each entity. Later inclusion, removal, refresh and replacement all find nodes
 * through the same chain of identifier, year, form and leaf lookups. Each inserted entity gets
 * this model as its Observer, so its 'estado' and 'hash' notifications reach the registered
 * TreeModelListeners as node-change events.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.arvores.arquivoimportado;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.comum.util.Formatador;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ArvoreArquivoImportadoModel implements TreeModel, Observer {

    /**
     * Hidden root with no parent, object, type or id; its children are the identifier nodes.
     */
    protected NoDaArvore root = new NoDaArvore(null, "No Raiz Invisivel", null, null);
    /**
     * Holds the caller's own list, which the constructor sorts in place.
     */
    protected List<? extends EntidadeDeArquivoImportado> entidades;
    /**
     * Listeners that receive the change events this model sends.
     */
    protected List<TreeModelListener> treeModelListeners = new ArrayList<TreeModelListener>();

    public ArvoreArquivoImportadoModel(List<? extends EntidadeDeArquivoImportado> entidades) {
        this.entidades = entidades;
        // Sorts by the identifier string, so identifier nodes are created in that order.
        // Collections.sort is stable, so entities with the same identifier keep their relative
        // order, and that order becomes the order of their year, form and leaf nodes.
        Collections.sort(entidades, new Comparator<EntidadeDeArquivoImportado>() {
            public int compare(EntidadeDeArquivoImportado o1, EntidadeDeArquivoImportado o2) {
                String identificador1 = gerarIdentificadorDoNoRaiz(o1);
                String identificador2 = gerarIdentificadorDoNoRaiz(o2);
                return identificador1.compareTo(identificador2);
            }
        });
        organizarObjetosMasterEmFormaDeArvore(entidades);
    }

    public Object getRoot() {
        return root;
    }

    /**
     * The index comes straight from Swing; an index outside the child list makes ArrayList.get
     * throw IndexOutOfBoundsException.
     */
    public Object getChild(Object parent, int index) {
        NoDaArvore no = (NoDaArvore) parent;
        NoDaArvore noFilho = (NoDaArvore) no.getFilhos().get(index);
        return noFilho;
    }

    public int getChildCount(Object parent) {
        NoDaArvore no = (NoDaArvore) parent;
        return no.getFilhos().size();
    }

    /**
     * Any node without children counts as a leaf, including the root of an empty model.
     */
    public boolean isLeaf(Object node) {
        NoDaArvore no = (NoDaArvore) node;
        return no.getFilhos().size() > 0 ? false : true;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        System.out.println("Valor alterou: " + path.toString());
    }

    /**
     * Compares by identity rather than equals, and returns -1 when the child is not among the
     * parent's children.
     */
    public int getIndexOfChild(Object parent, Object child) {
        NoDaArvore noPai = (NoDaArvore) parent;
        NoDaArvore noFilho = (NoDaArvore) child;

        int i = 0;
        for (NoDaArvore noI : noPai.getFilhos()) {
            if (noFilho == noI)
                return i;
            ++i;
        }
        return -1;
    }

    public void addTreeModelListener(TreeModelListener l) {
        treeModelListeners.add(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        treeModelListeners.remove(l);
    }

    /**
     * Joins the CNPJ, then the NIRE followed by " - " when it is not null, then the SCP code when
     * it is not empty. For example, CNPJ "111" with NIRE "22" and an empty SCP code gives "11122 -
     * ". All entities with the same result share one top-level node.
     */
    protected String gerarIdentificadorDoNoRaiz(EntidadeDeArquivoImportado objMaster) {
        return objMaster.getCnpj() + (objMaster.getNire() != null ? (objMaster.getNire() + " - ") : "") + (objMaster.getCodScp().length() == 0 ? "" : objMaster.getCodScp());
    }

    /**
     * Locates the leaf through the identifier, year and form chain and sends treeNodesChanged to
     * each listener; if no leaf is found, no event is sent.
     */
    public void alterarEntidadeDeArquivoImportado(EntidadeDeArquivoImportado entidade) {
        NoDaArvore noCujaEntidadeFoiAlterada = obterNoDaArvoreQueContemAEntidade(entidade);
        if (noCujaEntidadeFoiAlterada != null) {
            TreePath path = getTreePathDoNo(noCujaEntidadeFoiAlterada);
            TreeModelEvent evento = new TreeModelEvent(this, path);
            for (TreeModelListener listener : treeModelListeners) {
                listener.treeNodesChanged(evento);
            }
        }
    }

    /**
     * Only the "estado" and "hash" notifications, and only those coming from entities, trigger a
     * refresh; other arguments are ignored.
     */
    public void update(Observable observado, Object arg) {
        if (arg.equals("estado") || arg.equals("hash")) {
            if (observado instanceof EntidadeDeArquivoImportado)
                alterarEntidadeDeArquivoImportado((EntidadeDeArquivoImportado) observado);
        }
    }

    private void organizarObjetosMasterEmFormaDeArvore(List<? extends EntidadeDeArquivoImportado> entidades) {
        for (EntidadeDeArquivoImportado entidade : entidades) {
            inserirNoNaArvore(entidade);
        }
    }

    /**
     * Reuses the identifier, year and form nodes that already match and creates only the missing
     * ones. Each NoDaArvore attaches itself to its parent when constructed, so creating the leaf
     * is enough to place it. The identifier node keeps as its object the entity that created it,
     * but lookups match it by id. Returns the new leaf.
     */
    private NoDaArvore inserirNoNaArvore(EntidadeDeArquivoImportado objMaster) {
        NoDaArvore noCNPJ = obterNoCNPJPaiDaEntidade(objMaster);
        objMaster.addObserver(this);

        if (noCNPJ == null) {
            noCNPJ = new NoDaArvore(root, objMaster, EnumTipoNoArvoreArquivosImportados.CNPJ, gerarIdentificadorDoNoRaiz(objMaster));
        }

        NoDaArvore noAnoDaEscrituracao = obterNoAnoDaEntidade(objMaster, noCNPJ);
        if (noAnoDaEscrituracao == null) {
            // The year label is the formatted final date from index 6 onward, derived the same way
            // as in obterNoAnoDaEntidade so later lookups find this node.
            String anoDaEscrituracao = Formatador.dateParaString(objMaster.getDataFinal()).substring(6);
            noAnoDaEscrituracao = new NoDaArvore(noCNPJ, anoDaEscrituracao, EnumTipoNoArvoreArquivosImportados.ANO, anoDaEscrituracao);
        }

        NoDaArvore noFormaDaEscrituracao = obterNoFormaDaEntidade(objMaster, noAnoDaEscrituracao);
        if (noFormaDaEscrituracao == null) {
            EnumFormaEscrituracao formaDaEscrituracao = objMaster.getFormaEscrituracao();
            // The form node holds the enum constant, which later lookups match with equals, and
            // displays its description.
            noFormaDaEscrituracao = new NoDaArvore(noAnoDaEscrituracao, formaDaEscrituracao, EnumTipoNoArvoreArquivosImportados.FORMA, formaDaEscrituracao.getDescricao());
        }

        NoDaArvore no = new NoDaArvore(noFormaDaEscrituracao, objMaster, EnumTipoNoArvoreArquivosImportados.OBJ_MASTER, Formatador.dateParaString(objMaster.getDataInicial()) + "-"
                + Formatador.dateParaString(objMaster.getDataFinal()));
        return no;
    }

    /**
     * Returns null as soon as any level of the chain is missing.
     */
    public NoDaArvore obterNoDaArvoreQueContemAEntidade(EntidadeDeArquivoImportado entidade) {
        NoDaArvore noCNPJ = obterNoCNPJPaiDaEntidade(entidade);

        if (noCNPJ != null) {
            NoDaArvore noAnoDaEscrituracao = obterNoAnoDaEntidade(entidade, noCNPJ);
            if (noAnoDaEscrituracao != null) {
                NoDaArvore noFormaDaEscrituracao = obterNoFormaDaEntidade(entidade, noAnoDaEscrituracao);

                if (noFormaDaEscrituracao != null) {
                    return obterNoFolhaEntidade(entidade, noFormaDaEscrituracao);
                }
            }
        }
        return null;
    }

    /**
     * Matches with equals, so an entity that is equal to the stored one but a different instance
     * still finds the leaf.
     */
    private NoDaArvore obterNoFolhaEntidade(EntidadeDeArquivoImportado objMaster, NoDaArvore noFormaDaEscrituracao) {
        for (NoDaArvore noEntidadeFilho : noFormaDaEscrituracao.getFilhos()) {
            if (noEntidadeFilho.getObjetoDoNo().equals(objMaster))
                return noEntidadeFilho;
        }
        return null;
    }

    private NoDaArvore obterNoFormaDaEntidade(EntidadeDeArquivoImportado objMaster, NoDaArvore noAnoDaEscrituracao) {
        EnumFormaEscrituracao formaDaEscrituracao = objMaster.getFormaEscrituracao();

        for (NoDaArvore noFormaDaEscrituracaoFilho : noAnoDaEscrituracao.getFilhos()) {
            if (noFormaDaEscrituracaoFilho.getObjetoDoNo().equals(formaDaEscrituracao))
                return noFormaDaEscrituracaoFilho;
        }
        return null;
    }

    private NoDaArvore obterNoAnoDaEntidade(EntidadeDeArquivoImportado objMaster, NoDaArvore noCNPJ) {
        String anoDaEscrituracao = Formatador.dateParaString(objMaster.getDataFinal()).substring(6);

        // O objeto do no de ano e a string com o ano
        for (NoDaArvore noAnoFilho : noCNPJ.getFilhos()) {
            if (noAnoFilho.getObjetoDoNo().equals(anoDaEscrituracao))
                return noAnoFilho;
        }
        return null;
    }

    /**
     * Matches on idDoNo, the identifier string, not on the node's object.
     */
    private NoDaArvore obterNoCNPJPaiDaEntidade(EntidadeDeArquivoImportado objMaster) {
        String identificador = gerarIdentificadorDoNoRaiz(objMaster);

        if (identificador == null) {
            return null;
        }

        for (NoDaArvore noCNPJ : root.getFilhos()) {
            String identificadorDoNo = noCNPJ.getIdDoNo();
            if (identificador.equals(identificadorDoNo))
                return noCNPJ;
        }
        return null;
    }

    /**
     * Does nothing when the entity is not in the tree. The event path is built after removal from
     * the removed leaf, whose parent links are left in place.
     */
    public void removerEntidadeDeArquivoImportado(EntidadeDeArquivoImportado entidade) {
        NoDaArvore noCujaEntidadeFoiRemovida = obterNoDaArvoreQueContemAEntidade(entidade);
        if (noCujaEntidadeFoiRemovida == null)
            return;

        removerNoDaArvore(noCujaEntidadeFoiRemovida);
        for (TreeModelListener listener : treeModelListeners) {
            listener.treeStructureChanged(new TreeModelEvent(this, getTreePathDoNo(noCujaEntidadeFoiRemovida)));
        }
    }

    /**
     * Removes the highest ancestor that would otherwise be left empty. It returns the node that
     * ancestor was removed from, except in the first case, where it returns the removed identifier
     * node itself. Example: a leaf alone in its form, that form alone in its year, and an
     * identifier with two years. The first test fails on the identifier's count, the second
     * passes, and the year node is detached from the identifier node. The leaf must sit exactly
     * three levels below the root.
     */
    protected NoDaArvore removerNoDaArvore(NoDaArvore noDaEntidade) {
        NoDaArvore noForma = (NoDaArvore) noDaEntidade.getNoPai();
        NoDaArvore noAno = (NoDaArvore) noForma.getNoPai();
        NoDaArvore noCNPJ = (NoDaArvore) noAno.getNoPai();

        if (noForma.getFilhos().size() == 1 && noAno.getFilhos().size() == 1 && noCNPJ.getFilhos().size() == 1) {
            root.getFilhos().remove(noCNPJ);
            return noCNPJ;
        }

        if (noForma.getFilhos().size() == 1 && noAno.getFilhos().size() == 1) {
            noCNPJ.removerNoFilho(noAno);
            return noCNPJ;
        }

        if (noForma.getFilhos().size() == 1) {
            noAno.removerNoFilho(noForma);
            return noAno;
        }

        noForma.removerNoFilho(noDaEntidade);
        return noForma;
    }

    /**
     * Does not re-sort, so a new identifier node goes to the end of the root's children.
     */
    public void incluirEntidadeDeArquivoImportado(EntidadeDeArquivoImportado entidade) {
        NoDaArvore noInserido = inserirNoNaArvore(entidade);
        TreePath path = getTreePathDoNo(noInserido);
        for (TreeModelListener listener : treeModelListeners) {
            listener.treeStructureChanged(new TreeModelEvent(this, path));
        }
    }

    /**
     * Replaces the leaf's object with the given instance and registers this model as its observer.
     * The leaf is found with equals, so a new instance equal to the stored entity takes the stored
     * one's place.
     */
    public void atualizarEntidadeDeArquivoImportado(EntidadeDeArquivoImportado entidadeDeArquivoImportado) {
        NoDaArvore noCNPJ = obterNoCNPJPaiDaEntidade(entidadeDeArquivoImportado);

        if (noCNPJ != null) {
            NoDaArvore noAnoDaEscrituracao = obterNoAnoDaEntidade(entidadeDeArquivoImportado, noCNPJ);
            if (noAnoDaEscrituracao != null) {
                NoDaArvore noFormaDaEscrituracao = obterNoFormaDaEntidade(entidadeDeArquivoImportado, noAnoDaEscrituracao);

                if (noFormaDaEscrituracao != null) {
                    NoDaArvore noDaEntidade = obterNoFolhaEntidade(entidadeDeArquivoImportado, noFormaDaEscrituracao);
                    if (noDaEntidade != null && noDaEntidade != noDaEntidade.getObjetoDoNo()) {
                        noDaEntidade.setObjetoDoNo(entidadeDeArquivoImportado);
                        entidadeDeArquivoImportado.addObserver(this);
                    }
                }
            }
        }
    }

    private TreePath getTreePathDoNo(NoDaArvore noInserido) {
        List<NoDaArvore> nosPath = new ArrayList<NoDaArvore>();
        NoDaArvore noI = (NoDaArvore) noInserido.getNoPai();
        while (noI.getNoPai() != null) {
            nosPath.add(noI);
            noI = (NoDaArvore) noI.getNoPai();
        }
        Collections.reverse(nosPath);

        TreePath path = new TreePath(root);

        return path;
    }
}
