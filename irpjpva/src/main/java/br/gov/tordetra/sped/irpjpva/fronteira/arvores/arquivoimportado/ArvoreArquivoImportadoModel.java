package br.gov.tordetra.sped.irpjpva.fronteira.arvores.arquivoimportado;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;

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

/**
 * Implementação do modelo da árvore de arquivos importados.
 * 
 * A organização da árvore segue os seguintes passos:
 * 1- Identifica os nós CNPJ;
 * 2- Em cada nó CNPJ, separa os objetos master (Escrituração) por ano (nó ANO). 
 * 3- Estrutura os objetos master como nós folhas, relacionando-os com um nó de ano.
 * 4- Estrutura os nós dos anos relacionando-os com um nó de CNPJ.
 * 5- Relaciona todos os nós de cada CNPJ com o nó raiz (invisível).
 *
 */
public class ArvoreArquivoImportadoModel implements TreeModel, Observer {

    /**
     * Invisible root with no parent; getTreePathDoNo stops walking at the node whose parent is
     * null, so only the root may have a null parent.
     */
    protected NoDaArvore root = new NoDaArvore(null, "No Raiz Invisivel",
            null, null);

    /**
     * Lista de todos os objetos master (Escrituracao) importados que são
     * exibidos na árvore.
     */
    protected List<Escrituracao> entidades;

    /**
     * Lista de listeners da árvore para que possam receber notificações de
     * atividades (eventos) dentro dela.
     */
    protected List<TreeModelListener> treeModelListeners = new ArrayList<TreeModelListener>();

    /**
     * Constroe a árvore para uma lista de escriturações. A lista é ordenada
     * pelo CNPJ, em ordem crescente, antes da montagem dos nós.
     * 
     * @param entidades
     *            List<Escrituracao> Lista de escriturações que serão
     *            desenhadas na árvore.
     */
    public ArvoreArquivoImportadoModel(List entidades) {
        this.entidades = entidades;

        // Ordena por CNPJ
        Collections.sort(entidades, new Comparator<Escrituracao>() {
            public int compare(Escrituracao o1, Escrituracao o2) {
                String identificador1 = o1.getCnpj();
                String identificador2 = o2.getCnpj();
                return identificador1.compareTo(identificador2);
            }
        });

        organizarObjetosMasterEmFormaDeArvore(entidades);
    }

    public Object getRoot() {
        return root;
    }

    /*
     * Método necessário à implementação do javax.swing.tree.TreeModel,
     * para construção da árvore de arquivos importados.
     */
    public Object getChild(Object parent, int index) {
        NoDaArvore no = (NoDaArvore) parent;
        NoDaArvore noFilho = no.getFilhos().get(index);
        return noFilho;
    }

    /*
     * Método necessário à implementação do javax.swing.tree.TreeModel,
     * para construção da árvore de arquivos importados.
     */
    public int getChildCount(Object parent) {
        NoDaArvore no = (NoDaArvore) parent;
        return no.getFilhos().size();
    }

    /*
     * Método necessário à implementação do javax.swing.tree.TreeModel,
     * para construção da árvore de arquivos importados.
     */
    public boolean isLeaf(Object node) {
        NoDaArvore no = (NoDaArvore) node;
        return no.getFilhos().size() <= 0;
    }

    /*
     * Método necessário à implementação do javax.swing.tree.TreeModel,
     * para construção da árvore de arquivos importados.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
        // utilizado para definir alteração de valor de um nó folha.
        System.out.println("Valor alterou: " + path.toString());
    }

    /*
     * Método necessário à implementação do javax.swing.tree.TreeModel,
     * para construção da árvore de arquivos importados.
     */
    public int getIndexOfChild(Object parent, Object child) {
        NoDaArvore noPai = (NoDaArvore) parent;
        NoDaArvore noFilho = (NoDaArvore) child;
        int i = 0;
        for (NoDaArvore noI : noPai.getFilhos()) {
            if (noFilho == noI) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /*
     * Método necessário à implementação do javax.swing.tree.TreeModel,
     * para construção da árvore de arquivos importados.
     */
    public void addTreeModelListener(TreeModelListener l) {
        treeModelListeners.add(l);
    }

    /*
     * Método necessário à implementação do javax.swing.tree.TreeModel,
     * para construção da árvore de arquivos importados.
     */
    public void removeTreeModelListener(TreeModelListener l) {
        treeModelListeners.remove(l);
    }

    /**
     * Gera o identificador do nó CNPJ, que agrupa os nós de ANO. Entre as
     * escriturações de mesmo CNPJ do objeto master informado, escolhe a de
     * menor SCP e, em caso de empate, a de maior data inicial; o identificador
     * é formado pelo CNPJ e pelo nome do contribuinte dessa escrituração.
     */
    protected String gerarIdentificadorDoNoRaiz(Escrituracao objMaster) {
        List<Escrituracao> entidadesMesmoCnpj = new ArrayList<Escrituracao>();
        for (Escrituracao escrituracao : this.entidades) {
            if (escrituracao.getCnpj().equals(objMaster.getCnpj())) {
                entidadesMesmoCnpj.add(escrituracao);
            }
        }
        int indiceDaMenor = 0;
        // buscando a escrituração de menor SCP.
        for (int i = 1; i < entidadesMesmoCnpj.size(); i++) {
            if (entidadesMesmoCnpj.get(indiceDaMenor).getCodScp().compareTo(
                    entidadesMesmoCnpj.get(i).getCodScp()) > 0) {
                indiceDaMenor = i;
            } else if (entidadesMesmoCnpj.get(indiceDaMenor).getCodScp()
                    .compareTo(entidadesMesmoCnpj.get(i).getCodScp()) == 0) {
                // caso o SCP seja o mesmo, analisa-se qual a entidade de maior
                // DataInicial.
                if (entidadesMesmoCnpj.get(indiceDaMenor).getDataInicial()
                        .compareTo(entidadesMesmoCnpj.get(i).getDataInicial()) < 0) {
                    indiceDaMenor = i;
                }
            }
        }
        Escrituracao escrituracaoAlvo = entidadesMesmoCnpj.size() == 0 ? objMaster
                : entidadesMesmoCnpj.get(indiceDaMenor);
        return escrituracaoAlvo.getCnpj() + "-"
                + escrituracaoAlvo.getNomeContribuinte();
    }

    public void alterarEntidadeDeArquivoImportado(Escrituracao entidade) {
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
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable observado, Object arg) {
        // Only "estado" and "hash" changes repaint the node; arg must not be null or equals
        // throws.
        if (arg.equals("estado") || arg.equals("hash")) {
            alterarEntidadeDeArquivoImportado((Escrituracao) observado);
        }
    }

    /**
     * Organiza os objetos master e separa-os de acordo com seu CNPJ e o ANO
     * da escrituração.
     * 
     * 
     * @param entidades
     *            List<Escrituracao> Lista de escriturações a serem inseridas
     *            na árvore.
     */
    private void organizarObjetosMasterEmFormaDeArvore(
            List<Escrituracao> entidades) {

        for (Escrituracao entidade : entidades) {
            inserirNoNaArvore(entidade);
        }
    }

    /**
     * Insere um nó na árvore de arquivo importado.
     * 
     * @param objMaster
     * @return NoDaArvore
     */
    private NoDaArvore inserirNoNaArvore(Escrituracao objMaster) {
        NoDaArvore noCNPJ = obterNoCNPJPaiDaEntidade(objMaster);
        // Registers this model as observer on every insert, so inserting the same escrituracao
        // again registers it again.
        objMaster.addObserver((Observer) this);
        // caso o noCNPJ seja null, cria o nó
        if (noCNPJ == null) {
            noCNPJ = new NoDaArvore(root, objMaster, EnumTipoNoArvoreArquivosImportados.CNPJ,
                    gerarIdentificadorDoNoRaiz(objMaster));
        }
        // Setar o nome do contribuinte como sendo o mais atualizado
        try {
            noCNPJ.setNomeContribuinte(ControleEscrituracao.getSingleton()
                    .getEscrituracaoMaisRecentePorCNPJ(objMaster.getCnpj()).getNomeContribuinte());
        } catch (ExcecaoBanco e) {
            noCNPJ.setNomeContribuinte(objMaster.getNomeContribuinte());
            e.printStackTrace();
        }

        // filhos e dependencias do noCNPJ
        // analisando os nos filhos que tenham o mesmo ano (da data final)
        // do objMaster.
        NoDaArvore noAnoDaEscrituracao = obterNoAnoDaEntidade(objMaster, noCNPJ);
        if (noAnoDaEscrituracao == null) {
            // The year is the text after position 6 of the formatted final date, e.g. "31/12/2020"
            // gives "2020"; this assumes a dd/MM/yyyy format.
            String anoDaEscrituracao = Formatador.dateParaString(objMaster.getDataFinal()).substring(6);
            noAnoDaEscrituracao = new NoDaArvore(noCNPJ, anoDaEscrituracao, EnumTipoNoArvoreArquivosImportados.ANO, anoDaEscrituracao);
        }
        // NoDaArvore criado para o objMaster em questao.
        NoDaArvore no = new NoDaArvore(noAnoDaEscrituracao,
                objMaster,
                EnumTipoNoArvoreArquivosImportados.OBJ_MASTER,
                Formatador.dateParaString(objMaster.getDataInicial()) + "-"
                        + Formatador.dateParaString(objMaster.getDataFinal()));
        return no;

    }

    public NoDaArvore obterNoDaArvoreQueContemAEntidade(Escrituracao entidade) {
        NoDaArvore noCNPJ = obterNoCNPJPaiDaEntidade(entidade);

        if (noCNPJ != null) {
            NoDaArvore noAnoDaEscrituracao = obterNoAnoDaEntidade(entidade,
                    noCNPJ);
            if (noAnoDaEscrituracao != null) {
                NoDaArvore noEntidade = obterNoFolhaEntidade(entidade,
                        noAnoDaEscrituracao);
                return noEntidade;
            }
        }
        return null;

    }

    private NoDaArvore obterNoFolhaEntidade(Escrituracao objMaster,
            NoDaArvore noFormaDaEscrituracao) {
        for (NoDaArvore noEntidadeFilho : noFormaDaEscrituracao.getFilhos()) {
            // Matches by equals on the escrituracao, so two equal escrituracoes resolve to the
            // first leaf found.
            if (noEntidadeFilho.getObjetoDoNo().equals(objMaster)) {
                return noEntidadeFilho;
            }
        }
        return null;
    }

    private NoDaArvore obterNoAnoDaEntidade(Escrituracao objMaster,
            NoDaArvore noCNPJ) {
        String anoDaEscrituracao = Formatador.dateParaString(objMaster.getDataFinal()).substring(6);
        for (NoDaArvore noAnoFilho : noCNPJ.getFilhos()) {
            // Year nodes store the year string as their object, so this compares strings like
            // "2020".
            if (noAnoFilho.getObjetoDoNo().equals(anoDaEscrituracao)) {
                return noAnoFilho;
            }
        }
        return null;
    }

    /**
     * Obtem o no CNPJ pai do nó do objeto master.
     * 
     * @param objMaster
     * @return noCNPJ
     */
    private NoDaArvore obterNoCNPJPaiDaEntidade(Escrituracao objMaster) {
        String identificador = gerarIdentificadorDoNoRaiz(objMaster);

        for (NoDaArvore noCNPJ : root.getFilhos()) {
            String identificadorDoNo = noCNPJ.getIdDoNo();
            // Only the first 14 characters of the id, the CNPJ digits, are compared, so name
            // changes do not split a CNPJ node; an id shorter than 14 characters throws.
            if (identificador.startsWith(identificadorDoNo.substring(0, 14))) {
                return noCNPJ;
            }
        }
        return null;
    }

    public void removerEscrituracao(Escrituracao entidade) {
        NoDaArvore noCujaEntidadeFoiRemovida = obterNoDaArvoreQueContemAEntidade(entidade);

        if (noCujaEntidadeFoiRemovida != null) {
            removerNoDaArvore(noCujaEntidadeFoiRemovida);

            for (TreeModelListener listener : treeModelListeners) {
                listener.treeStructureChanged(new TreeModelEvent(this, getTreePathDoNo(noCujaEntidadeFoiRemovida)));
            }

        }
    }

    protected NoDaArvore removerNoDaArvore(NoDaArvore noDaEntidade) {
        NoDaArvore noAno = (NoDaArvore) noDaEntidade.getNoPai();
        // Assumes the node is a leaf with a year parent and a CNPJ grandparent.
        NoDaArvore noCNPJ = (NoDaArvore) noAno.getNoPai(); 
        Escrituracao objMaster = (Escrituracao) noDaEntidade.getObjetoDoNo();

        // Setar o nome do contribuinte como sendo o mais atualizado
        try {
            noCNPJ.setNomeContribuinte(ControleEscrituracao.getSingleton()
                    .getEscrituracaoMaisRecentePorCNPJ(objMaster.getCnpj()).getNomeContribuinte());
        } catch (ExcecaoBanco e) {
            noCNPJ.setNomeContribuinte(objMaster.getNomeContribuinte());
            e.printStackTrace();
        }
        
        // Existe somente um ano no CNPJ e uma única escrituração nesse ano.
        // Remove o noCNPJ.
        if (noAno.getFilhos().size() == 1 && noCNPJ.getFilhos().size() == 1) {
            root.getFilhos().remove(noCNPJ);
            return noCNPJ;
        }

        // Existe somente uma escrituração neste ano, mas o CNPJ possui
        // outros anos. Remove o noAno.
        else if (noAno.getFilhos().size() == 1) {
            noCNPJ.removerNoFilho(noAno);
            return noCNPJ;
        } // Caso contrário, existem outras escrituracoes neste ano.
        // Apenas remove a escrituracao da arvore.
        else {
            noAno.removerNoFilho(noDaEntidade);
            return noAno;
        }
    }

    public void incluirEscrituracao(Escrituracao entidade) {
        NoDaArvore noInserido = inserirNoNaArvore(entidade);
        TreePath path = getTreePathDoNo(noInserido);

        for (TreeModelListener listener : treeModelListeners) {
            listener.treeStructureChanged(new TreeModelEvent(this, path));
        }

    }

    /**
     * The ancestor list is built but not used; the path returned always holds only the root, so
     * listeners refresh from the root.
     */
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

    public void removerEntidadeDeArquivoImportado(Escrituracao entidade) {
        NoDaArvore noCujaEntidadeFoiRemovida = obterNoDaArvoreQueContemAEntidade(entidade);

        if (noCujaEntidadeFoiRemovida != null) {
            removerNoDaArvore(noCujaEntidadeFoiRemovida);

            for (TreeModelListener listener : treeModelListeners) {
                listener.treeStructureChanged(new TreeModelEvent(this, getTreePathDoNo(noCujaEntidadeFoiRemovida)));
            }

        }
        
    }

    public void incluirEntidadeDeArquivoImportado(Escrituracao entidade) {
        NoDaArvore noInserido = inserirNoNaArvore(entidade);
        TreePath path = getTreePathDoNo(noInserido);

        for (TreeModelListener listener : treeModelListeners) {
            listener.treeStructureChanged(new TreeModelEvent(this, path));
        }
        
    }
}
