/*
 * The version-9 report controller reuses all of the V8 setup. It then swaps the pastas-e-fichas
 * sub-controller for ControleGerarRelatorioPastasEFichasV9, built from the inherited persistence
 * and the bookkeeping record's descriptor.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v9.controle;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.controle.ControleGerarRelatorioV8;
import br.gov.tordetra.sped.irpjpva.relatorios.v9.pastasefichas.controle.ControleGerarRelatorioPastasEFichasV9;

/**
 * These annotations register the class as version 9 of IControleGerarRelatorios for the
 * MODULO_DESCRITOR_ESCRITURACAO module, version 11 only.
 */
@VersaoModuloQueUtilizaServico ( idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 11, versaoFinal = 11 )
@VersaoServico ( singleton = false, interfaceServico = IControleGerarRelatorios.class, versao = 9 )
public class ControleGerarRelatorioV9 extends ControleGerarRelatorioV8 implements IControleGerarRelatorios
{
   // Initialization order matters. The parent runs first and fills the shared state. The
   // assignment after it then overwrites controlePastasEFichas, so the V9 instance is the one left
   // in place.
   public void inicializarControleGerarRelatorio( Escrituracao escrituracao, PersistenciaEscrituracao persistenciaEscrituracao )
   {
      super.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
      controlePastasEFichas = new ControleGerarRelatorioPastasEFichasV9(getPersistencia(), escrituracao.getDescritor());
   }
}
