/*
 * Records the document model in the session under "Modelo", but only for records whose metadata
 * extras contain the key "definemodelo"; other records leave the session untouched.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class SessaoModelo extends ValidadorAbstrato implements IGravadorSessao
{
  @Override
  public void gravarDadosNaSessao(Registro registro)
  {
    MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
    if(metadadosRegistro.getOutros() != null 
        && metadadosRegistro.getOutros().containsKey("definemodelo"))
    {
        String[] modelos = (String[])metadadosRegistro.getOutros().get("modelos");
        // With exactly one model listed in the metadata, that model is stored whatever the record
        // holds; with several, the record's COD_MOD value is stored, and a record lacking COD_MOD
        // stores nothing.
        if(modelos.length == 1)
        {
          sessao.putObjetoNaSessao("Modelo", modelos[0]);
        }
        else
        {
          if(registro.getCampo("COD_MOD") != null)
          {
            sessao.putObjetoNaSessao("Modelo", registro.getCampo("COD_MOD").getValor());
          }
        }
    }
  }
}
