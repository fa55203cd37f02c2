/*
 * Validates a record's fields against allowed values, but only when the record metadata carries
 * the import marker. Fixed values from a field's edit metadata are checked first, and a
 * "datasource" entry among them supplies a datasource id that takes precedence over the
 * valid-value one. Datasource and value-description checks run only for fields that carry the
 * field-level marker. Persistence errors are rethrown as ExcecaoValidacao.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;
import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.lerregistro.ValidadorValoresValidosDSDefault;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Valida os campos dos registros e já valida o datasource ou valores que
 * esteiam configurado para o campo e que estejam ativados para importação.
 * 
 */
public class ValidadorValoresValidosImportacaoDSEcf extends ValidadorValoresValidosDSDefault {
	
	/**
	 * Key looked up in the record metadata's extra attributes; only its presence matters, not its
	 * value.
	 */
	private static final String OBRIGATORIO_IMPORTACAO = "obrigatorioimportacao";
	
	/**
	 * Key looked up in a field metadata's extra attributes; it enables the datasource and
	 * value-description checks for that field.
	 */
	private static final String VALIDAR_IMPORTACAO = "validarimportacao";

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		try {
			List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
			MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();

			if (validarRegistroNaImportacao(metadadosRegistro)) {

				for (Campo campo : registro.getCampos()) {

					// A field without an id cannot be matched to metadata, so the whole record is
					// rejected and the error carries the line as read.
					if (Campo.verificaVazio(campo.getID())) {
						throw new ExcecaoValidacao("Estrutura incorreta de registro na linha:\n" + registro.getLinhaLida());
					}

					MetadadosCampo metadadosCampo = metadadosRegistro.getMetadadosCampo(campo.getID());

					// Valida os valores validos quando eles estão associados a edição
					String idDatasourceOutros = null;
					if (metadadosCampo.getMetadadosEdicao() != null && metadadosCampo.getMetadadosEdicao().getOutros() != null) {
						Set<RegistroOutro> setVlr = metadadosCampo.getMetadadosEdicao().getOutros();
						Set<String> valores = new HashSet<String>();
						for (RegistroOutro ro : setVlr) {
							// Every entry except "datasource" counts as an allowed value. For the
							// "datasource" entry, only the first of its values is kept, as a
							// datasource id.
							if (!ro.getId().equals("datasource")) {
								valores.add(ro.getId());
							} else {
								idDatasourceOutros = ro.getValores()[0];
							}
						}
						// The fixed list is enforced only when a datasource entry was also
						// present. For example, entries A, B and datasource X with value C give
						// one inconsistency here.
						if (idDatasourceOutros != null && !Campo.verificaVazio(campo.getValor()) && !valores.isEmpty()) {
							if (!valores.contains(campo.getValor())) {
								inconsistencias.add(getInconsistencia(registro, campo));
							}
						}
					}

					// valida o restante que não é valor valido de edição
					if (validarCampo(metadadosCampo)) {
						// && binds tighter than ||, so this reads: an edit datasource was found,
						// or the valid-value metadata names one.
						if (idDatasourceOutros != null || metadadosCampo.getMetadadosValorValido() != null && metadadosCampo.getMetadadosValorValido().getDataSource() != null) {

							if (idDatasourceOutros == null) {
								idDatasourceOutros = metadadosCampo.getMetadadosValorValido().getDataSource();
							}

							IDataSource ds = (IDataSource) fabricaObjetos.getInstanciaPorId(idDatasourceOutros);
							if (ds instanceof DataSourcePersistenciaVep) {
								DataSourcePersistenciaVep dspv = (DataSourcePersistenciaVep) ds;
								if (!dspv.isValidar()) {
									// This continue also skips the value-description check below
									// for this field.
									continue;
								}
							}
							
							if (!Campo.verificaVazio(campo.getValor()) && !ds.existe(campo.getValor())) {
								inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(ds.getCodigoMensagem(), registro, campo, null));
							}
						}

						// Value-description entries are matched by key, independently of the
						// datasource check, so one field can get two inconsistencies.
						if (metadadosCampo.getMetadadosValorValido() != null && metadadosCampo.getMetadadosValorValido().getValorDescricao() != null) {
							Map<String, String> valores = metadadosCampo.getMetadadosValorValido().getValorDescricao();

							if (!Campo.verificaVazio(campo.getValor())) {
								if (!valores.containsKey(campo.getValor())) {
									Inconsistencia inconsistencia = getInconsistencia(registro, campo);
									inconsistencias.add(inconsistencia);
								}
							}
						}
					}
				}
			}

			return inconsistencias;
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
	}

	private Inconsistencia getInconsistencia(Registro registro, Campo campo) {
		Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALORES_VALIDOS_INVALIDO.getMensagem(), registro, campo, null);
		return inconsistencia;
	}

	/**
	 * Presence of the key is enough; a field with no extra attributes is not checked.
	 */
	protected boolean validarCampo(MetadadosCampo metadadosCampo) {
		return metadadosCampo.getOutros() != null && metadadosCampo.getOutros().containsKey(VALIDAR_IMPORTACAO);
	}

	/**
	 * Same presence test at record level. When it is false, validarRegistro returns an empty list
	 * without looking at any field.
	 */
	protected boolean validarRegistroNaImportacao(MetadadosRegistro metadadosRegistro) {
		return metadadosRegistro.getOutros() != null && metadadosRegistro.getOutros().containsKey(OBRIGATORIO_IMPORTACAO);
	}

}
