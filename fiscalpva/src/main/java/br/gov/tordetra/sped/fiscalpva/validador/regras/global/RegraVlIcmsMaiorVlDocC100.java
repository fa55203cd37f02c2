/*
 * Raises a warning, not an error, for each C100 record returned by the named query
 * REGRA_VL_ICMS_MAIOR_VL_DOC_C100. validarRegistro runs the query with no parameters and iterates
 * the rows, passing each to getInconsistencia. That method attaches the warning to VL_DOC and uses
 * the row's soma_c197 column, reformatted by getValorEsperado, as the reported value. The query
 * rows must therefore carry both VL_DOC and a soma_c197 column.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * RI-VL_ICMS_MAIOR_VL_DOC:
 * Validar se a soma do somatório do campo VL_ICMS do registro C197 é maior que o VL_DOC do C100.
 * Campo: VL_DOC
 * Tipo da advertência: Advertência
 */
public class RegraVlIcmsMaiorVlDocC100 
    extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

  /**
   * Declares ExcecaoValidacao, but persistence failures are caught inside and only printed, so the
   * partial list is returned.
   */
  public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
      throws ExcecaoValidacao {
    List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
    List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
    IRegistroDAO registroDAO = persistencia.getRegistroDAO();
    try {
      // An empty parameter list is passed, so the query takes no parameters.
      IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_ICMS_MAIOR_VL_DOC_C100.toString(), parametros);
      for (Registro registro : registrosSemReferencia) {
          inconsistencias.add(getInconsistencia(registro));
      }
      // Closed once the loop has read every row.
      registrosSemReferencia.fechar();
    } catch (ExcecaoAcessoPersistencia e) {
      e.printStackTrace();
    }
    return inconsistencias;
  }
  
  private String getValorEsperado(Registro registro) {
      // Turns every dot into a comma, so a sum read as "150.75" is shown as "150,75"; a missing
      // soma_c197 column would fail here.
      return registro.getCampo("soma_c197").getValor().replace('.', ',');
  }
  
  public Inconsistencia getInconsistencia(Registro registro) {
      final String idMsg = MensagensValidador.MSG_VL_ICMS_MAIOR_VL_DOC_C100.name();
      final Campo campo = registro.getCampo("VL_DOC");
      // getAdvertencia is used instead of getErro, so these findings are reported as warnings.
      return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, getValorEsperado(registro));
  }

  @Override
  public String[] getOutrosCamposMsg() {
      // A new empty array, so the message names no extra fields.
      String campos[] = new String[0];
      return campos;
  }

}
