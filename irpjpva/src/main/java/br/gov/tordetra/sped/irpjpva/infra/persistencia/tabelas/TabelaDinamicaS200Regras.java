package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

/**
 * S200Regras: Tabela de regras do {@link TabelaDinamicaS200}
 */
public class TabelaDinamicaS200Regras extends TabelaExternaDinamicaRegras {

    /**
     * Holds the one shared rules instance. It stays null until the first successful call to
     * getSingleton.
     */
    private static TabelaDinamicaS200Regras singleton;

    //<editor-fold defaultstate="collapsed" desc="comment">
    /**
     * Metodo estatico de acesso a tabela de regras.
     * @return A tabela.
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    //</editor-fold>
    public static synchronized TabelaDinamicaS200Regras getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // Created lazily. If the constructor throws, the field stays null and the next call
        // retries.
        if (singleton == null) {
            singleton = new TabelaDinamicaS200Regras();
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
    private TabelaDinamicaS200Regras() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    /**
     * The steps run in order: parametrizar, the DAO, then the lookup by year. If there is no
     * matching table, the instance stays unfilled and no exception is raised.
     */
    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaS200Regras());
        Tabela t = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
        if (t != null) {
            // The target must be set before preencherTabela reads the path taken from it.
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
        // This reloads only the rules table. TabelaDinamicaS200 keeps its current instance.
        esvaziarTabela();
        singleton = new TabelaDinamicaS200Regras();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_S200_REGRAS;
    }

    /**
     * Returns the S200 rows that these rules validate. The first call may create and load the
     * TabelaDinamicaS200 singleton.
     */
    @Override
    protected List<IItemDataSourceComValidade> getItensTabelaNaoRegras() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        return TabelaDinamicaS200.getSingleton().getListaItens();
    }

    /**
     * Kept true to match TabelaDinamicaS200.
     */
    @Override
    protected boolean usarInicioMesParaAnual() {
        return true;
    }

}
