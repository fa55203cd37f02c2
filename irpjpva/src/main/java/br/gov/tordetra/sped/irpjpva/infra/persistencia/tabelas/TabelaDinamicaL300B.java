/*
 * Keeps one lazily built, process-wide copy of the L300B dynamic table, loaded through its DAO at
 * construction from the matching file in the year's dynamic package. Unlike L300A and L300C, it
 * overrides the usarAnoEscrituracao hook to return true. Reloading empties the current instance
 * and makes a freshly loaded one the shared reference. It then reloads TabelaDinamicaL100BL300B,
 * so that table does not keep rows from the old load.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaL300B extends TabelaExternaDinamicaRegistroBalanco {

    private static TabelaDinamicaL300B singleton;

    public static synchronized TabelaDinamicaL300B getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        if (singleton == null) {
            singleton = new TabelaDinamicaL300B();
        }
        return singleton;
    }

    /**
     * Returns true for any record, including null, since reg0000 is never read; any base-class
     * logic guarded by this hook therefore always takes the same branch.
     */
    protected boolean usarAnoEscrituracao(Registro reg0000) {
        return true;
    }

    private TabelaDinamicaL300B() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super();
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        this.parametrizar(parametros);

        this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL300B());

        Tabela tabela = SistemaTabelas
                .getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + this.getAnoPacote(), this.getEnumTabela().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            this.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    /**
     * If TabelaDinamicaL100BL300B was never used, its getSingleton builds and loads it once, and
     * recarregar then loads it a second time.
     */
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        this.esvaziarTabela();
        singleton = new TabelaDinamicaL300B();

        //Quando uma tabela é recarregada as tabelas associadas a ela também são recarregadas
        TabelaDinamicaL100BL300B.getSingleton().recarregar();
    }
    
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_L300B;
    }

    public List<String> getNomesOutrosCampos() {
        List<String> campos = new ArrayList<String>();
        campos.add("tipo");
        campos.add("cod_cta_sup");
        campos.add("nivel");
        campos.add("cod_nat");
        campos.add("utilizacao");
        campos.add("ordem");
        return campos;
    }

}
