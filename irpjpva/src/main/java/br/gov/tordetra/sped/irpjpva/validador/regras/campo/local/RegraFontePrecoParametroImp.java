/*
 * Looks up the field's code in the factory-provided TABELA_FONTES_PRECO_PARAMETRO table and
 * rejects codes whose entry reports "E" from getExpImp. It works like the export-side rule with
 * the marker reversed. validar turns a false from the public valida into the
 * MSG_FONTE_PRECO_PARAMETRO_IMP error and a true into success.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaFontesPrecoParametro;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaFontesPrecoParametro;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

public class RegraFontePrecoParametroImp extends ValidadorAbstrato implements IValidadorCampoConteudo {
  @Inject
  protected FabricaObjetosVep fabricaObjetosVep;

  public Resultado validar(Campo campo, Registro registro) {
    String valorString = campo.getValor();

    if (valida(valorString, registro)) {
      return new Sucesso();
    } else {
      return FabricaInconsistencia.getSingleton().getErro(
        MensagensValidador.MSG_FONTE_PRECO_PARAMETRO_IMP.name(), 
        registro,
        campo,
        null);
    }

  }

  /**
   * Only the code string matters, and registro is not consulted. A blank code returns true without
   * touching the table.
   */
  public boolean valida(String campo, Registro registro) {
    if (Campo.verificaVazio(campo)) {
      return true;
    }

    // The factory is asked for the table on each call that reaches this point.
    TabelaFontesPrecoParametro tabela = (TabelaFontesPrecoParametro) fabricaObjetosVep
        .getInstanciaPorId("TABELA_FONTES_PRECO_PARAMETRO");
    
    ItemTabelaFontesPrecoParametro item;
    // If the lookup throws ExcecaoAcessoPersistencia, the code is treated as invalid and the
    // caller reports the error.
    try {
      item = (ItemTabelaFontesPrecoParametro) tabela
          .getItem(campo);
    } catch (ExcecaoAcessoPersistencia e) {
      return false;
    }

    String expImp = item.getExpImp();

    // Only an exact "E" fails. "I", null or any other marker passes, so for example "I" returns
    // true and "E" returns false.
    if (!"E".equals(expImp)) {
      return true;
    } else {
      return false;
    }

  }

}
