/*
 * Flags, after all records are read, rows of a dynamic record type whose VALOR field has the wrong
 * type. Only record metadata carrying a "dinamico" entry is checked, and hybrid and general types
 * are skipped. The code first resolves the table name, through DadosTabelaLancamentos using the
 * 0010 and 0020 session records or through DadosTabelaPerfil. It then passes REG and TAB_REG to
 * the query and reports one error for each returned row.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaLancamentos;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaPerfil;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RegraCampoInvalidoDinamico extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros  {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		if(metadadosRegistro.getOutros() != null && metadadosRegistro.getOutros().get("dinamico") != null) {
			// The first element of the String[] stored under "dinamico" is the code that is mapped
			// to the dynamic type.
			EnumTipoRegistroDinamico tipoRegistroDinamico = EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(((String[]) metadadosRegistro.getOutros().get("dinamico"))[0]);
			
			// Se o registro dinâmico for híbrido ou geral, não é necessário realizar a validação do tipo do campo VALOR
			if (tipoRegistroDinamico != EnumTipoRegistroDinamico.HIBRIDO && tipoRegistroDinamico != EnumTipoRegistroDinamico.GERAL){
				
				List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
				parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
				
				try {
					// Types other than LANCAMENTOS and COMUM_PERFIL use the record id itself as
					// the table name.
					String nomeTabela = metadadosRegistro.getId();
					
					// Verificando o tipo de registro dinâmico e obtendo o nome da tabela
					if (tipoRegistroDinamico == EnumTipoRegistroDinamico.LANCAMENTOS) {
						Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
						Registro reg0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
						String nomeCompletoTabela = DadosTabelaLancamentos.obterDadosTabelaLancamentos(metadadosRegistro.getId(), reg0010, reg0020, descritor).getNomeTabela();
						// Drops the first four characters of the full table name and upper-cases
						// the rest before passing it to the query.
						nomeTabela = nomeCompletoTabela.substring(4, nomeCompletoTabela.length()).toUpperCase();
					} else if (tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL){
						String nomeRegistro = metadadosRegistro.getId();
						String identificador = "";
						// Only N630 chooses its profile from the COD_QUALIF_PJ field of 0010;
						// other records pass an empty identifier.
						if (nomeRegistro.equals("N630")) {
							Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
							identificador = reg0010.getCampo("COD_QUALIF_PJ").getValor();
						}
						else if (metadadosRegistro.getId().equals("X375")) {
							// X375 is never checked; the empty list is returned before any query
							// runs.
							return inconsistencias;
						}
						String perfil = DadosTabelaPerfil.obterPerfil(nomeRegistro, identificador);
						DadosTabelaPerfil tabelaComum = DadosTabelaPerfil.obterDadosTabelaPerfil(nomeRegistro, perfil);
						// Drops the same four leading characters as the branch above, but does not
						// upper-case the result.
						nomeTabela = tabelaComum.getNomeTabela().substring(4, tabelaComum.getNomeTabela().length());
					}
					// If either lookup throws, the handler is called and this line is skipped, so
					// the query below runs with REG as its only parameter.
					parametros.add(new ParametroCampoValor("TAB_REG", nomeTabela));
					
				} catch (ExcecaoAcessoPersistencia | ExcecaoLeituraTabelaExterna e) {
					TratadorExcecao.getSingleton().tratarExcecao(e);
				}
					
				IRegistroDAO registroDAO = persistencia.getRegistroDAO();
				try {
					IIteradorRegistro registros;
					// Each row the query returns becomes one error, so the query alone decides
					// which VALOR values count as invalid.
					registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
					for (Registro registro : registros) {
						Inconsistencia inconsistencia = getInconsistencia(registro);
						inconsistencias.add(inconsistencia);
					}
					// Errors from the search or from closing go to the shared exception handler,
					// and the list gathered so far is returned.
					registros.close();
				}  catch (ExcecaoAcessoPersistencia | IOException e) {
					TratadorExcecao.getSingleton().tratarExcecao(e);
				}
			}
		}
		return inconsistencias;
	}

	protected String getQuery() {
		return EnumQueries.REGRA_CAMPO_INVALIDO_DINAMICO.toString();
	}

	/**
	 * Errors are attached to the VALOR field, using the field-type message and no extra argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ERRO_TIPO_CAMPO.name();
		Campo campo = registro.getCampo("VALOR");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Returns an empty array, where the other rules in this package return null.
	 */
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}
}
