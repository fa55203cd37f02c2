package br.gov.tordetra.sped.irpjpva.relatorios.v10.controle;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v10.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV10;
import br.gov.tordetra.sped.irpjpva.relatorios.v9.controle.ControleGerarRelatorioV9;

/**
 * Faz o controle da criação dos relatórios, sendo que cada relatório possui as seguintes classes: - Data
 * Module - Define as seleções nas tabelas para retornar os dados. - Data Source - Formata os dados para uso
 * no JasperStudio. - Jasper Report - Classe do Jasper para renderizar o relatório.
 */
@VersaoModuloQueUtilizaServico(versaoInicial=12, versaoFinal=12, idModulo="MODULO_DESCRITOR_ESCRITURACAO")
@VersaoServico(singleton = false, interfaceServico = IControleGerarRelatorios.class, versao = 9)
public class ControleGerarRelatorioV10 extends ControleGerarRelatorioV9 implements IControleGerarRelatorios {

    /**
     * Rebuilds the parent's state first, then swaps in the version 10 pastas e fichas controller
     * so reports use the V10 data module and data source.
     */
    @Override
    public void inicializarControleGerarRelatorio(Escrituracao escrituracao, PersistenciaEscrituracao persistencia) {
        // Must run before the assignment below, which reads getPersistencia() and would otherwise
        // see state not yet set for this escrituracao.
        super.inicializarControleGerarRelatorio(escrituracao, persistencia);

        // Replaces whatever pastas e fichas controller the parent call assigned; a new instance is
        // created on every initialization.
        controlePastasEFichas = new ControleGerarRelatorioPastasEFichasV10(getPersistencia(), escrituracao.getDescritor());
    }

}
