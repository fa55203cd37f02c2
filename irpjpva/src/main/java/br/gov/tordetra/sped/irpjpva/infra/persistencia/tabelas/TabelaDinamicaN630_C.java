/*
 * Keeps the N630_C register table in one lazily built shared instance, loaded from the dynamic
 * table package. Its constructor calls inicializar, which applies parametros, sets the N630_C DAO,
 * and finds the table descriptor under the DINAMICO package for the package year. When that
 * descriptor is found, it sets it as target and fills the table from its path.
 * TabelaDinamicaN630_C_Regras reads the item list of this instance.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaN630_C extends TabelaExternaDinamicaRegistro {

    private static TabelaDinamicaN630_C singleton;

    public static synchronized TabelaDinamicaN630_C getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        if (singleton == null) {
            // The assignment follows a successful load, so if loading throws, the field stays null
            // and the next call retries.
            singleton = new TabelaDinamicaN630_C();
        }
        return singleton;
    }

    private TabelaDinamicaN630_C() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        inicializar();
    }

    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao( PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaN630_C());
        // The package key is the DINAMICO code, an underscore and the package year; the table is
        // then chosen by this class's enum code.
        final Tabela tabela = SistemaTabelas
                .getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                        + getAnoPacote(), getEnumTabela().getCod());
        // If there is no descriptor, filling is skipped, but the empty instance is still cached.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            super.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        // Anyone holding the old reference sees it emptied. If the new load throws, the field
        // keeps that emptied instance.
        singleton = new TabelaDinamicaN630_C();
    }

    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_N630_C;
    }

}
