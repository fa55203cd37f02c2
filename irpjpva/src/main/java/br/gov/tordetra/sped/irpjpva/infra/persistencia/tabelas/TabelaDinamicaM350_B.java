/*
 * Provides one lazily created instance of the M350 B dynamic register table. The table is filled
 * through its own DAO from the dynamic package for the current package year, and tipo_lancamento
 * is its single extra field. recarregar empties it and assigns a rebuilt instance, and, unlike
 * TabelaDinamicaM350_A, it does not reload any other table.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;
import java.util.List;

public class TabelaDinamicaM350_B extends TabelaExternaDinamicaRegistro {

    private static TabelaDinamicaM350_B singleton;

    public static synchronized TabelaDinamicaM350_B getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        if (singleton == null) {
            singleton = new TabelaDinamicaM350_B();
        }
        return singleton;
    }

    private TabelaDinamicaM350_B() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        super();
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoDinamicaM350_B());
        // The lookup uses the DINAMICO code, an underscore and getAnoPacote(). With no such table
        // in that package, the target stays unset and nothing is filled.
        Tabela tabela = SistemaTabelas.getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + getAnoPacote(), getEnumTabela().getCod());
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        // Code that kept the earlier instance goes on using the emptied one, and only new
        // getSingleton calls get this object.
        singleton = new TabelaDinamicaM350_B();
    }

    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_M350_B;
    }

    @Override
    public List<String> getNomesOutrosCampos() {
        // A fresh list is built per call, holding the single name tipo_lancamento.
        List<String> campos = new ArrayList<>();
        campos.add("tipo_lancamento");
        return campos;
    }

}
