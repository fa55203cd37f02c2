/*
 * Stores the raw text value of the record's VOL_SAIDAS field in the session under the fixed key
 * "1310_VOL_SAIDAS", without converting it to a number.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class SessaoVolSaidas extends ValidadorAbstrato implements IGravadorSessao
{
  @Override
  public void gravarDadosNaSessao(Registro registro)
  {
    sessao.putObjetoNaSessao("1310_VOL_SAIDAS", registro.getCampo("VOL_SAIDAS").getValor());
  }
}
