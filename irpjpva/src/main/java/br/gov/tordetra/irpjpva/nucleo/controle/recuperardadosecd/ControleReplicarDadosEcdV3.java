/*
 * Version 3 of the ECD data replication control copies balances into the L, P, S and U registers,
 * and is annotated as non-singleton service version 3 for descriptor module versions 8 to 12.
 * replicarImportacao reads the three selection flags and decides whether to purge K156 and K356,
 * whether to rebuild the mapping, and which replication sequence to run. replicarSaldos and
 * calcularValorContasSinteticas run fixed sequences. Before each step they set the inherited
 * titulo field, numbering the steps 10 to 25 out of qtdePassos.
 */
package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 8, versaoFinal = 12)
@VersaoServico(singleton = false, interfaceServico = IControleReplicarDadosEcd.class, versao = 3)
public class ControleReplicarDadosEcdV3 extends ControleReplicarDadosEcdV2 {

    /**
     * Used only inside the progress titles below, so the last synthetic-account step reads 25 de
     * 25.
     */
    protected int qtdePassos = 25;

    @Override
    protected String[] getRegistrosBalanco() {

        // A new array is built on each call, listing each group's X100 register followed by the
        // result register of the same letter.
        String[] registrosBalanco = {"L100", "L300", "P100", "P150", "S100", "S150", "U100", "U150"};

        return registrosBalanco;
    }

    @Override
    protected String getRegistrosDre() {
        // Pipe-separated list of the four result registers, which also reads as a
        // regular-expression alternation matching any one of them.
        return "L300|P150|S150|U150";
    }

    /**
     * Replica os saldos finais do K356 para L300, P150, S150 e U150 e, em seguida,
     * replica os saldos para L100, P100, S100 e U100.
     */
    @Override
    protected void replicarSaldos() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {

        // Final balances go first, from K356 into each result register, and then the X100
        // balances, as steps 10 to 17. The J-only, K-without-L/P/S/U and L/P/S/U-only paths of
        // replicarImportacao call the same targets in the reverse order and set no titles.
        titulo = "Replicando saldos finais para L300 (10 de " + qtdePassos + ")";
        replicarSaldosFinais("K356", "L300");

        titulo = "Replicando saldos finais para P150 (11 de " + qtdePassos + ")";
        replicarSaldosFinais("K356", "P150");

        titulo = "Replicando saldos finais para S150 (12 de " + qtdePassos + ")";
        replicarSaldosFinais("K356", "S150");

        titulo = "Replicando saldos finais para U150 (13 de " + qtdePassos + ")";
        replicarSaldosFinais("K356", "U150");

        titulo = "Replicando saldos para L100 (14 de " + qtdePassos + ")";
        replicarSaldos("L100");

        titulo = "Replicando saldos para P100 (15 de " + qtdePassos + ")";
        replicarSaldos("P100");

        titulo = "Replicando saldos para S100 (16 de " + qtdePassos + ")";
        replicarSaldos("S100");

        titulo = "Replicando saldos para U100 (17 de " + qtdePassos + ")";
        replicarSaldos("U100");

    }

    @Override
    public void calcularValorContasSinteticas() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {

        // Each letter group gets two passes, numbered 18 to 25: the one-argument overload on its
        // X100 register, then the two-argument overload with VALOR on its result register.
        titulo = "Calculando saldos iniciais das contas sintéticas para L100 (18 de " + qtdePassos + ")";
        calcularValorContasSinteticas("L100");

        titulo = "Calculando saldos contas sintéticas para L300 (19 de " + qtdePassos + ")";
        calcularValorContasSinteticas("L300", "VALOR");

        titulo = "Calculando saldos iniciais das contas sintéticas para P100 (20 de " + qtdePassos + ")";
        calcularValorContasSinteticas("P100");

        titulo = "Calculando saldos contas sintéticas para P150 (21 de " + qtdePassos + ")";
        calcularValorContasSinteticas("P150", "VALOR");

        titulo = "Calculando saldos iniciais das contas sintéticas para S100 (22 de " + qtdePassos + ")";
        calcularValorContasSinteticas("S100");

        titulo = "Calculando saldos contas sintéticas para S150 (23 de " + qtdePassos + ")";
        calcularValorContasSinteticas("S150", "VALOR");

        titulo = "Calculando saldos iniciais das contas sintéticas para U100 (24 de " + qtdePassos + ")";
        calcularValorContasSinteticas("U100");

        titulo = "Calculando saldos contas sintéticas para U150 (25 de " + qtdePassos + ")";
        calcularValorContasSinteticas("U150", "VALOR");
    }

    /**
     * The five branches test disjoint combinations of the three flags, so at most one runs. A
     * combination with no branch, such as nothing selected, changes nothing.
     */
    @Override
    public void replicarImportacao(IPersistencia persistencia, boolean selecionouJ, boolean selecionouK, boolean selecionouLPSU, long qtdL100,
            long qtdP100, long qtdS100, long qtdU100, long qtdK156, long qtdK356, long qtdJ050, boolean replicarSaldosFinais) throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo, ExcecaoLeituraTabelaExterna {

        // J only: K156 and K356 rows are deleted and the mapping is rebuilt, then X100 balances
        // run before final balances from K356.
        if ((selecionouJ == true) && (selecionouK == false) && (selecionouLPSU == false)) {

            persistencia.getRegistroDAO().removerTodos(escrituracao.getDescritor().getMetadadosRegistro("K156"));
            persistencia.getRegistroDAO().removerTodos(escrituracao.getDescritor().getMetadadosRegistro("K356"));

            replicarMapeamento();
            replicarSaldos("L100");
            replicarSaldos("P100");
            replicarSaldos("S100");
            replicarSaldos("U100");
            replicarSaldosFinais("K356", "L300");
            replicarSaldosFinais("K356", "P150");
            replicarSaldosFinais("K356", "S150");
            replicarSaldosFinais("K356", "U150");
        }

        // K selected without L/P/S/U, with or without J; existing K156 and K356 rows are kept.
        if ((selecionouJ == false && selecionouK == true && selecionouLPSU == false) || (selecionouJ == true && selecionouK == true && selecionouLPSU == false)) {

            // Mapping is rebuilt only when both counts are zero; a count of 1 in either one skips
            // it.
            if (qtdK156 == 0 && qtdK356 == 0) {
                replicarMapeamento();
            }

            replicarSaldos("L100");
            replicarSaldos("P100");
            replicarSaldos("S100");
            replicarSaldos("U100");
            replicarSaldosFinais("K356", "L300");
            replicarSaldosFinais("K356", "P150");
            replicarSaldosFinais("K356", "S150");
            replicarSaldosFinais("K356", "U150");
        }

        // L/P/S/U only, and only when FORMA_TRIB is exactly 1, 2, 3, 4 or 10, or TIP_ESC_PRE is C.
        // matches tests the whole value, so 12 fails. No mapping step runs here.
        if ((selecionouJ == false) && (selecionouK == false) && (selecionouLPSU == true) && (registro0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4|10") || registro0010.getCampo("TIP_ESC_PRE").getValor().equals("C"))) {

            replicarSaldos("L100");
            replicarSaldos("P100");
            replicarSaldos("S100");
            replicarSaldos("U100");
            replicarSaldosFinais("K356", "L300");
            replicarSaldosFinais("K356", "P150");
            replicarSaldosFinais("K356", "S150");
            replicarSaldosFinais("K356", "U150");
        }

        // J with L/P/S/U under the same 0010 condition purges like the J-only path, but then uses
        // the titled replicarSaldos sequence, which puts final balances first.
        if ((selecionouJ == true) && (selecionouK == false) && (selecionouLPSU == true) && (registro0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4|10") || registro0010.getCampo("TIP_ESC_PRE").getValor().equals("C"))) {

            persistencia.getRegistroDAO().removerTodos(escrituracao.getDescritor().getMetadadosRegistro("K156"));
            persistencia.getRegistroDAO().removerTodos(escrituracao.getDescritor().getMetadadosRegistro("K356"));

            replicarMapeamento();
            replicarSaldos();
        }

        // K with L/P/S/U, with or without J; unlike the paths without K, there is no 0010 check.
        if ((selecionouJ == false && selecionouK == true && selecionouLPSU == true) || (selecionouJ == true && selecionouK == true && selecionouLPSU == true)) {

            if (qtdK156 == 0 && qtdK356 == 0) {
                replicarMapeamento();
            }

            replicarSaldos();

        }
    }
}
