/*
 * Reports an error against the C040 record for each row that the
 * REGRA_C157_SALDO_ANTERIOR_NAO_EXISTE query returns. For each row it also asks the inherited
 * removerE155E355 to drop the E155/E355 data of that row's account and cost center. The message
 * parameters come from the row's original and substitute account and cost-center fields. The
 * result iterator is closed after every row has been handled.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.InconsistenciaEcd;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraC157SaldoAnteriorNaoExiste extends RegraValidacaoEcd {

	@Override
	public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {
		List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_C157_SALDO_ANTERIOR_NAO_EXISTE.name(), parametros);
		
		for (Registro registro : registros) {
			//Inconsistencia referente ao registro C040
			Long idC040 = Long.parseLong(registro.getCampo("ID_C040").getValor());
			
			// Parameters are added in a fixed order: COD_CTA, COD_CCUS, COD_CTA_SUBSTITUTA, then
			// COD_CCUS_SUBSTITUTA.
			List<String> parametrosMsg = new ArrayList<String>();
			parametrosMsg.add(registro.getCampo("COD_CTA").getValor());
			
			String codCcus = registro.getCampo("COD_CCUS").getValor();
			// An empty cost center is sent to the message as a single space, so "" becomes " "
			// while a non-empty code such as "123" stays as it is.
			codCcus = (codCcus.equals("")) ? " " : codCcus;
			parametrosMsg.add(codCcus);
			
			parametrosMsg.add(registro.getCampo("COD_CTA_SUBSTITUTA").getValor());
			
			String codCcusSubs = registro.getCampo("COD_CCUS_SUBSTITUTA").getValor();
			parametrosMsg.add(codCcusSubs);
			codCcusSubs = (codCcusSubs.equals("")) ? " " : codCcusSubs;
			
			MensagensValidador msg = MensagensValidador.MSG_C155_SALDO_ENTRE_ECD_DIVERGENTE_B;
			InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(msg, registro, parametrosMsg));
			inconsistencia.setTipo(EnumTipoInconsistencia.ERRO);
			inconsistencias.add(inconsistencia);
			
			String codCta = registro.getCampo("COD_CTA_SUBSTITUTA").getValor();
			codCcus = registro.getCampo("COD_CCUS_SUBSTITUTA").getValor();
			
			if (codCta.equals("")) {
				codCta = registro.getCampo("COD_CTA").getValor();
				codCcus = registro.getCampo("COD_CCUS").getValor();
			}
			
			// Removal uses the original COD_CTA and COD_CCUS, not the substitute ones, and passes
			// null instead of an E030 id.
			removerE155E355(registro.getCampo("COD_CTA").getValor(), registro.
			getCampo("COD_CCUS").getValor(), null);

		}	
		registros.fechar();
		
		return inconsistencias;
	}
}
