package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Esta classe devera ser criada caso exista alguma tabela dinamica correspondente
 * a tabela do sistema contabil.
 * Uma tabela dinamica possui a versao do pacote em suas linhas.
 */
public class TabelaDinamicaP500 extends TabelaExternaDinamicaRegistro {

    /**
     * Holds the one shared instance. It stays null until the first successful call to
     * getSingleton.
     */
    private static TabelaDinamicaP500 singleton;

    //<editor-fold defaultstate="collapsed" desc="comment">
    /**
     * Metodo estatico de acesso a instancia da tabela.
     * A tabela ira verificar qual versao do pacote deve ser carregada, com base
     * nas configuracoes de execucao do sistema
     * @return A tabela.
     * @throws ExcecaoLeituraTabelaExterna
     * @throws ExcecaoAcessoPersistencia
     */
    //</editor-fold>
    public static synchronized TabelaDinamicaP500 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // The instance is created lazily on first use. If the constructor throws, the field stays
        // null and the next call tries to load again.
        if (singleton == null) {
            singleton = new TabelaDinamicaP500();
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
    private TabelaDinamicaP500() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    /**
     * parametrizar runs first, then the DAO is set, and only then is the package name built from
     * getAnoPacote. If there is no table for that package, the instance stays empty and no
     * exception is raised.
     */
    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaP500());
        // The package name is the DINAMICO code plus "_" plus the year. For example, with year
        // 2023 the name is "<cod>_2023".
        Tabela t = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
        if (t != null) {
            // The target table must be set before preencherTabela reads the file at its path.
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
        // This empties the current instance and then puts a fresh one in its place. Callers that
        // kept the old reference still hold the emptied object, so they must call getSingleton
        // again.
        esvaziarTabela();
        singleton = new TabelaDinamicaP500();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_P500;
    }
}
