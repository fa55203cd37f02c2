/*
 * Keeps one lazily built instance of a dynamic balance-record table for the TabelaDinamicaL300R
 * type. All loading happens in the constructor, so getSingleton only returns an instance that is
 * already filled. Loading sets parameters and attaches the L300R dao. Then, for each table the
 * table system lists under this type's code, it sets that table as the target and fills from its
 * path. recarregar empties the current instance and replaces it.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaL300R extends TabelaExternaDinamicaRegistroBalanco {


    /**
     * Shared instance. It is null until a build succeeds through getSingleton or recarregar.
     */
    private static TabelaDinamicaL300R singleton = null;


    /**
     * Synchronized lazy creation. A constructor exception reaches the caller and leaves the field
     * null, so a later call retries.
     */
    public static synchronized TabelaDinamicaL300R getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaL300R();
        }
        return singleton;
    }


    private TabelaDinamicaL300R() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        inicializar();
    }


    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(this.parametros);
        this.setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaL300R());
        // The type code comes from getEnumTabela. An empty result means nothing is filled.
        List<Tabela> tabelasL300R = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
        for (Tabela tabela : tabelasL300R) {
            // Setting the target before filling keeps each path matched with its table.
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }


    @Override
    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        singleton = new TabelaDinamicaL300R();
    }


    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TabelaDinamicaL300R;
    }


    @Override
    public List<String> getNomesOutrosCampos() {
        // Returns a fresh list of the same six names in a fixed order on every call.
        List<String> campos = new ArrayList<String>(6);
        campos.add("tipo");
        campos.add("cod_cta_sup");
        campos.add("nivel");
        campos.add("cod_nat");
        campos.add("utilizacao");
        campos.add("ordem");
        return campos;
    }

}
