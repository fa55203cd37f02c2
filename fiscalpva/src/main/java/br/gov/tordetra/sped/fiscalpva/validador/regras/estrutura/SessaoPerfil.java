/*
 * Maps the record's IND_PERFIL value to a Perfil through Perfil.getPerfil and stores the result in
 * the session under the Perfil class key, so readers look it up by type.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class SessaoPerfil extends ValidadorAbstrato implements IGravadorSessao
{
  @Override
  public void gravarDadosNaSessao(Registro registro)
  {
    Perfil perfil = Perfil.getPerfil(registro.getCampo("IND_PERFIL").getValor());
    sessao.putObjetoNaSessao(Perfil.class, perfil);
  }
}
