/*
 * Reports each record returned by the REGRA_REGISTRO_DUPLICADO_J150 named query as a duplicate.
 * validarRegistro runs the search with an empty parameter list and passes each record to
 * getInconsistencia. That method reuses the generic MSG_REGISTRO_DUPLICADO message but fills its
 * key parameter with fixed text instead of key names taken from metadata. Access failures are
 * logged as SEVERE, and the collected list, possibly empty, is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

public class RegraDuplicidadeRegistrosJ150 extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			// No error-count argument is passed in this call, unlike the searches in this package
			// that hand over the configured maximum.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_DUPLICADO_J150.toString(), parametros);

			for(Registro registro : registros){
				inconsistencias.add(this.getInconsistencia(registro));
			}
			
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_DUPLICADO.name();
		// The single message parameter is fixed text naming COD_AGL and the IND_VL values P and N,
		// so every J150 duplicate shows the same key description, and no field is attached.
		Inconsistencia inc = FabricaInconsistencia.getSingleton().getErro( idMsg, registro, null, null, Arrays.asList("COD_AGL para IND_VL = P ou N"));
		return inc;
	}

	@Override
	public String[] getOutrosCamposMsg() {

		return null;
	}
}
