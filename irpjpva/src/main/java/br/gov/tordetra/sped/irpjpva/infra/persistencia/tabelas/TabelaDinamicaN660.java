/*
 * Keeps the N660 register table in one lazily built shared instance, loaded from the dynamic table
 * package. Construction calls inicializar. That method applies the inherited parametros, sets the
 * N660 DAO from the PersistenciaPVA factory, and looks up the descriptor in SistemaTabelas for the
 * DINAMICO package of the package year. When the descriptor exists, it sets it as target and fills
 * the table from its path. TabelaDinamicaN660Regras reads this instance's item list.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class TabelaDinamicaN660 extends TabelaExternaDinamicaRegistro {

    private static TabelaDinamicaN660 singleton;

    /**
     * Recupera o singleton da classe
     * <p/>
     * @return singleton da classe
     */
    public static synchronized TabelaDinamicaN660 getSingleton()
            throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        // The field is assigned only after a successful load, so a thrown exception leaves it null
        // for a retry on the next call.
        if (singleton == null) {
            singleton = new TabelaDinamicaN660();
        }
        return singleton;

    }

    /**
     * Construtor padrao
     */
    private TabelaDinamicaN660() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        super();
        // Runs getEnumTabela inside the constructor, which works because that method only returns
        // a constant.
        inicializar();
    }

    /**
     * Efetua a carga dos dados da fonte
     */
    public void inicializar() throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        parametrizar(parametros);
        setDao(PersistenciaPVA.getSingleton().getFabricaDaoTabelas()
                .getDaoDinamicaN660());
        // The package key is the DINAMICO code, an underscore and the package year; the table is
        // chosen by this class's enum code.
        final Tabela tabela = SistemaTabelas
                .getTabela(EnumPacotesTabelasExternas.DINAMICO.getCod() + "_"
                        + getAnoPacote(), getEnumTabela().getCod());
        // No descriptor means no target and no data, yet the instance is still cached.
        if (tabela != null) {
            super.setTabelaAlvo(tabela);
            super.preencherTabela(SistemaTabelas.getCaminho(tabela));
        }
    }

    public void recarregar() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        esvaziarTabela();
        // Old references now point to an emptied table. If building the new one throws, that
        // emptied instance stays cached.
        singleton = new TabelaDinamicaN660();
    }

    /**
     * Informa qual eh o enum da tabela
     * 
     * @return enum da tabela
     */
    @Override
    protected EnumTabelasExternas getEnumTabela() {
        return EnumTabelasExternas.TABELA_DINAMICA_N660;
    }

}
