/*
 * Stores each record in the session under "Registro" followed by its metadata id. The key depends
 * only on the id, so all records sharing a metadata id are written to the same key.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class SessaoRegistro extends ValidadorAbstrato implements IGravadorSessao
{
  @Override
  public void gravarDadosNaSessao(Registro registro)
  {
    MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
    sessao.putObjetoNaSessao("Registro"+metadadosRegistro.getId(), registro);
  }
}
