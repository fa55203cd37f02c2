package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe que faz a uniao de registros das tabelas S100 e S150
 */
public class TabelaDinamicaS100S150 extends TabelaExternaDinamicaRegistroBalanco {

    /**
     * Holds the one shared union instance. It stays null until the first successful call to
     * getSingleton.
     */
    private static TabelaDinamicaS100S150 singleton;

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
    public static synchronized TabelaDinamicaS100S150 getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // Created lazily. If the constructor throws, the field stays null and the next call
        // retries.
        if (singleton == null) {
            singleton = new TabelaDinamicaS100S150();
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
    private TabelaDinamicaS100S150() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }

    /**
     * Both package tables load into this single instance through one DAO, with S100 first and S150
     * second. Each part is loaded independently, so if one table is missing the other is still
     * loaded.
     */
    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaS100S150());
        // Carrega primeiro as linhas da S100 e depois as da S150 na mesma tabela.
        Tabela t = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaS100().getCod());
        if (t != null) {
            // The target is switched before each preencherTabela call, so each file is read with
            // its own table definition.
            super.setTabelaAlvo(t);
            preencherTabela(SistemaTabelas.getCaminho(t));
        }

        // Reuses the same year as the S100 lookup, so both parts always come from the same
        // package.
        t = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabelaS150().getCod());
        if (t != null) {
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
        // Called by the S100 and S150 reloads. It rereads both package tables from scratch.
        esvaziarTabela();
        singleton = new TabelaDinamicaS100S150();
    }

    //<editor-fold defaultstate="collapsed" desc="comment">
    /**
     * Retorna a TABELA_DINAMICA_S100, usada na uniao dos registros.
     * @return EnumTabelasExternas - TABELA_DINAMICA_S100
     */
    //</editor-fold>
    protected EnumTabelasExternas getEnumTabelaS100() {
        return EnumTabelasExternas.TABELA_DINAMICA_S100;
    }

    //<editor-fold defaultstate="collapsed" desc="comment">
    /**
     * Retorna a TABELA_DINAMICA_S150, usada na uniao dos registros.
     * @return EnumTabelasExternas - TABELA_DINAMICA_S150
     */
    //</editor-fold>
    protected EnumTabelasExternas getEnumTabelaS150() {
        return EnumTabelasExternas.TABELA_DINAMICA_S150;
    }

    /**
     * Returns true, matching the S100 and S150 tables.
     */
    protected boolean usarInicioMesParaAnual() {
        return true;
    }

    /**
     * Builds a new list on each call. The names and their order must stay the same as in S100 and
     * S150.
     */
    public List<String> getNomesOutrosCampos() {
        List<String> nomesOutrosCampos = new ArrayList<String>();
        nomesOutrosCampos.add("tipo");
        nomesOutrosCampos.add("cod_cta_sup");
        nomesOutrosCampos.add("nivel");
        nomesOutrosCampos.add("cod_nat");
        nomesOutrosCampos.add("utilizacao");
        nomesOutrosCampos.add("ordem");
        return nomesOutrosCampos;
    }
}
