/*
 * Checks that each non-empty field of a record fits the character rules of its declared type, and
 * reports one error per failing field. Read fields are paired with expected metadata by position.
 * The session context is never read, and every failure is an error. A modifier is set on the field
 * metadata only for the time of each check.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorTipoCampo;

import java.util.ArrayList;
import java.util.List;

public class ValidadorTipoCampoValidacaoV2 extends ValidadorTipoCampo {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<MetadadosCampo> camposPrevistos = metadadosRegistro.getMetadadosCampos();
		List<Campo> camposLidos = registro.getCampos();

		// Only positions present in both lists are checked. For example, 5 read fields against 7
		// expected fields checks indexes 0 to 4, and read fields beyond the metadata are not
		// type-checked.
		int qtdCamposAValidar;
		if (camposLidos.size() < camposPrevistos.size()) {
			qtdCamposAValidar = camposLidos.size();
		} else {
			qtdCamposAValidar = camposPrevistos.size();
		}

		for (int i = 0; i < qtdCamposAValidar; i++) {
			String campoLido = camposLidos.get(i).getValor();
			MetadadosCampo metadadosCampo = camposPrevistos.get(i);
			// Empty values are skipped, so they never produce a type error here.
			if (Campo.verificaVazio(campoLido)) {
				continue;
			}
			// The modifier is reset to null at 534, so it does not remain on the record's metadata
			// for later fields or records.
			metadadosCampo.setModificadorTipo(obtemModificadorTipo(registro, metadadosRegistro, metadadosCampo));
			boolean valida = true;
			switch (metadadosCampo.getTipo()) {
			case CARACTER:
				valida = validaStringAlfaNumerico(campoLido);
				break;
			case CARACTER_COM_QUEBRA_DE_LINHA:
				valida = validaStringAlfaNumericoComQuebra(campoLido);
				break;
			case BASE_64:
				valida = validaStringBase64(campoLido);
				break;
			case NUMERICO_COM_SINAL:
				// Signed numbers use the same numeric check as NUMERICO, but pass true as the
				// third argument, while DATA and NUMERICO pass false.
				valida = validaStringNumerico(metadadosCampo.getCasasDecimais(), campoLido, true);
				break;
			case DATA:
			case NUMERICO:
				valida = validaStringNumerico(metadadosCampo.getCasasDecimais(), campoLido, false);
				break;
			// Other types pass unchecked, because valida keeps its initial true.
			default:
				break;
			}
			metadadosCampo.setModificadorTipo(null);

			if (!valida) {
				// The factory builds the error without a field. The field id and raw value are
				// attached to it afterwards.
				Inconsistencia erroTipoCampo = FabricaInconsistencia.getSingleton().getErro("MSG_ERRO_TIPO_CAMPO", registro, null, null);
				erroTipoCampo.setIdentificadorCampo(metadadosCampo.getId());
				erroTipoCampo.setValorCampo(campoLido);
				inconsistencias.add(erroTipoCampo);
			}
		}
		return inconsistencias;
	}
	
	@Override
	protected ModificadorTipo obtemModificadorTipo(Registro reg, MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
		
		// The record's CODIGO value drives UtilValidacao.obterModificadorTipo. Otherwise null is
		// returned, and the field is checked without a modifier.
		if(metadadosCampo.isDefinicaoExterna() && reg.getCampo("CODIGO") != null) {
			String codigo = reg.getCampo("CODIGO").getValor();
			return UtilValidacao.obterModificadorTipo(codigo, descritor, 
							metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistencia);
		}
		
		return null;
	}
}
