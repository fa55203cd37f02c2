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
public class TabelaDinamicaS200 extends TabelaExternaDinamicaRegistro {

    /**
     * Holds the one shared instance. It stays null until the first successful call to
     * getSingleton.
     */
    private static TabelaDinamicaS200 singleton;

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
    public static synchronized TabelaDinamicaS200 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // Created lazily. If the constructor throws, the field stays null and the next call
        // retries.
        if (singleton == null) {
            singleton = new TabelaDinamicaS200();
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
    private TabelaDinamicaS200() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    /**
     * parametrizar runs before getAnoPacote builds the package name. For example, year 2023 gives
     * "<cod>_2023". A missing table leaves the instance empty and raises no exception.
     */
    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaS200());
        Tabela t = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
        if (t != null) {
            // The target table must be set before preencherTabela reads its path.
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
        // This empties this instance and replaces it. Callers holding the old reference keep the
        // emptied object, so they must call getSingleton again.
        esvaziarTabela();
        singleton = new TabelaDinamicaS200();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_S200;
    }

    /**
     * Returns true, the same answer as TabelaDinamicaS200Regras.
     */
    @Override
    protected boolean usarInicioMesParaAnual() {
        return true;
    }
}
