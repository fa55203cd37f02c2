/*
 * Base for rules that check fields of a record against a source field of another record type,
 * after all records are read. Subclasses name the source record and field, the destination fields
 * to check, the message and an optional replacement query. validarRegistro runs one query per
 * checked field and hands each returned row to getInconsistencia, which reads the current field
 * name from state set just before the call.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraValidacaoDataSourcesAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

  /**
   * Set in validarRegistro before each getInconsistencia call, and getInconsistencia flags the
   * field named here, so the two must run in that order on the same instance.
   */
  private String nomeCampoInconsistente = "";

  protected abstract String getMensagemErro();

  protected abstract String getNomeCampoOrigem();

  protected abstract String getNomeRegistroOrigem();

  protected abstract List<String> getListaNomeCampos();

  protected abstract String getQuerySubstituta();

  /**
   * A null from getQuerySubstituta selects the shared REGRA_VALIDACAO_DATA_SOURCES_ABSTRATA query;
   * any non-null value is used as the query id as given.
   */
  protected String getQuery() {
    String querySubs = getQuerySubstituta();
    if (querySubs == null) {
      return EnumQueries.REGRA_VALIDACAO_DATA_SOURCES_ABSTRATA.toString();
    } else {
      return querySubs;
    }
  }

  @Override
  public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
    List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
    IRegistroDAO registroDAO = persistencia.getRegistroDAO();
    List<MetadadosCampo> listaMetadadosCampos = metadadosRegistro.getMetadadosCampos();
    List<MetadadosCampo> listaMetadadosCamposAValidar = new ArrayList<MetadadosCampo>();
    for (MetadadosCampo campo : listaMetadadosCampos) {
      if (getListaNomeCampos().contains(campo.getId())) {
        listaMetadadosCamposAValidar.add(campo);
      }
    }
    for (int i = 0; i < listaMetadadosCamposAValidar.size(); i++) {
      List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
      parametros.add(new ParametroCampoValor("REGORIGEM", getNomeRegistroOrigem()));
      parametros.add(new ParametroCampoValor("CAMPOORIGEM", getNomeCampoOrigem()));
      parametros.add(new ParametroCampoValor("REGDESTINO", metadadosRegistro.getId()));
      parametros.add(new ParametroCampoValor("CAMPODESTINO", listaMetadadosCamposAValidar.get(i).getId()));
      String idPesquisa = getQuery();
      try {
        IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, idPesquisa, parametros);
        for (Registro r : iterador) {
          nomeCampoInconsistente = listaMetadadosCamposAValidar.get(i).getId();
          inconsistencias.add(getInconsistencia(r));
        }
        iterador.fechar();
      } catch (ExcecaoAcessoPersistencia e) {
        e.printStackTrace();
      }
    }
    return inconsistencias;
  }

  @Override
  public Inconsistencia getInconsistencia(Registro registro) {
    String idMsg = getMensagemErro();
    return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo(nomeCampoInconsistente), null);
  }

  @Override
  public String[] getOutrosCamposMsg() {
    String[] outrosCampos = new String[0];
    return outrosCampos;
  }
}
