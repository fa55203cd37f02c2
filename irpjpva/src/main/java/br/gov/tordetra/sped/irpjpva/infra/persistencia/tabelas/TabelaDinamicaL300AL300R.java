/*
 * Builds one shared table that combines the L300A and L300R dynamic tables of the year's dynamic
 * package, loading both files through a single DAO. The first getSingleton call constructs the
 * instance, and construction performs the loads, L300A first and then L300R. Reloading empties
 * this instance and makes a freshly loaded one the shared reference. TabelaDinamicaL300A triggers
 * that reload whenever it is itself reloaded.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaL300AL300R extends TabelaExternaDinamicaRegistroBalanco {

    private static TabelaDinamicaL300AL300R singleton;

    public static synchronized TabelaDinamicaL300AL300R getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        if (singleton == null) {
            singleton = new TabelaDinamicaL300AL300R();
        }
        return singleton;
    }

    private TabelaDinamicaL300AL300R() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super();
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        this.parametrizar(parametros);

        this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL300AL300R());

        // Carrega as tabelas L300A e L300R na mesma tabela
        Tabela tabela = SistemaTabelas
                .getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + this.getAnoPacote(), this.getEnumTabelaL300A().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            this.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }

        // The same variable and the same target are reused: the target is switched to the L300R
        // table before its file is read, so when both tables exist the target ends on L300R. If
        // either table is missing from the package, only the other one is loaded.
        tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + this.getAnoPacote(), this.getEnumTabelaL300R().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            this.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }

    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        this.esvaziarTabela();
        // Rebuilding reruns both loads; the old instance stays emptied for anyone still holding
        // it.
        singleton = new TabelaDinamicaL300AL300R();
    }

    protected EnumTabelasExternas getEnumTabelaL300A() {
        return EnumTabelasExternas.TABELA_DINAMICA_L300A;
    }

    protected EnumTabelasExternas getEnumTabelaL300R() {
        return EnumTabelasExternas.TABELA_DINAMICA_L300R;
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
