/*
 * Reads DT_FIN from the record, converts its SPED text form to a Date and stores that Date in the
 * session under the fixed key "Reg_0000_DT_FIN".
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Date;

public class SessaoDtFin extends ValidadorAbstrato implements IGravadorSessao
{
  @Override
  public void gravarDadosNaSessao(Registro registro)
  {
    Date dtFin = UtilData.converterDataSped2Date(registro.getCampo("DT_FIN").getValor());
    sessao.putObjetoNaSessao("Reg_0000_DT_FIN", dtFin);
  }
}
