/*
 * Derives an Operacao value for a record and stores it in the session under the Operacao class
 * key.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.Operacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class SessaoOperacao extends ValidadorAbstrato implements IGravadorSessao
{
  @Override
  public void gravarDadosNaSessao(Registro registro)
  {
    MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
    // SAIDA is the default, kept unless the metadata extras contain "defineoperacao" and the
    // record has an IND_OPER field, whose value is then mapped through Operacao.getTipoOperacao.
    Operacao operacao = Operacao.SAIDA;
    if(metadadosRegistro.getOutros() != null 
        && metadadosRegistro.getOutros().containsKey("defineoperacao") 
        && registro.getCampo("IND_OPER") != null)
    {
      operacao = Operacao.getTipoOperacao(registro.getCampo("IND_OPER").getValor());
    }
    // Only level-2 records write to the session; records at other levels compute the value and
    // discard it.
    if(registro.getMetadadosRegistro().getNivel() == 2)
      sessao.putObjetoNaSessao(Operacao.class, operacao);
  }
}
