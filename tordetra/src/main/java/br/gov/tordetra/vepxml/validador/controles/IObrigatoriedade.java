package br.gov.tordetra.vepxml.validador.controles;

import java.util.Map;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/** Regra que decide a obrigatoriedade de um registro declarado "facultativo com classe" no descritor. */
public interface IObrigatoriedade {

	/**
	 * @param registro o registro lido (null quando se pergunta antes da leitura, ex.: no editor)
	 * @param metadadosRegistro o tipo de registro esperado
	 * @param parametros parâmetros do chamador (pode ser null)
	 */
	EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registro, MetadadosRegistro metadadosRegistro,
			Map<String, Object> parametros);
}
