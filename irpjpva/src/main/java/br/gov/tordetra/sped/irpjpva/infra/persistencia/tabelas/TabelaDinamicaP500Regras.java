package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

/**
 * Tabela de regras da {@link TabelaDinamicaP500}, que contem as linhas que
 * esta tabela de regras ira validar.
 */
public class TabelaDinamicaP500Regras extends TabelaExternaDinamicaRegras {

    /**
     * Holds the one shared rules instance. It stays null until the first successful call to
     * getSingleton.
     */
    private static TabelaDinamicaP500Regras singleton;

    //<editor-fold defaultstate="collapsed" desc="comment">
    /**
     * Metodo estatico de acesso a tabela de regras.
     * @return A tabela.
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    //</editor-fold>
    public static synchronized TabelaDinamicaP500Regras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // Created lazily. If the constructor throws, the field stays null and the next call
        // retries the load.
        if (singleton == null) {
            singleton = new TabelaDinamicaP500Regras();
        }
        return singleton;
    }
    //<editor-fold defaultstate="collapsed" desc="comment">
    /**
     * Construtor.
     * Chama o metodo de inicializacao e nao deve ser chamada.
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    //</editor-fold>
    private TabelaDinamicaP500Regras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    /**
     * The load order is parametrizar, then the DAO, then the package lookup by year. If no table
     * matches, the instance stays unfilled and no exception is raised.
     */
    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP500Regras());
        Tabela t = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
        if (t != null) {
            // The target must be set before preencherTabela reads the file path taken from it.
            super.setTabelaAlvo(t);
            preencherTabela(SistemaTabelas.getCaminho(t));
        }
    }

    //<editor-fold defaultstate="collapsed" desc="comment">
    /**
     * Forca a recarga da singleton desta tabela. Como a tabela e estatica, por
     * padrao, sera usada a mesma instancia que foi gerada na primeira chamada
     * ao metodo getSingleton.
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    //</editor-fold>
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // This empties this instance and installs a new one. It does not reload
        // TabelaDinamicaP500, so the rules are checked against whatever base instance is current.
        esvaziarTabela();
        singleton = new TabelaDinamicaP500Regras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_P500_REGRAS;
    }

    /**
     * Gives the rows these rules validate. The first call may create and load the
     * TabelaDinamicaP500 singleton.
     */
    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        return TabelaDinamicaP500.getSingleton().getListaItens();
    }

}
