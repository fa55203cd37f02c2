package br.gov.tordetra.sped.irpjpva.validador.dadosparatransmissao;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaContasRef;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaLancamentos;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaPerfil;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.EnumPacotesTabelasExternas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.EnumTabelasExternas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaExternaDinamicaRegistro;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaExternaDinamicaRegras;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import com.google.inject.Inject;

import java.util.Map;

/**
 * Observador para obter os metadados do registro [tabelaExternaDinamica].
 */
public class ObterMetadadosValidacaoDinamicos implements IObservadorLeituraRegistro {

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected Escrituracao escrituracao;

	@Inject
	protected DescritorEscrituracao descritor;

	/**
	 * Quando um registro é identificado como tabela externa dinâmica, monta o código do pacote e os códigos das tabelas de dados e
	 * de regras e registra as tabelas encontradas em {@link TabelasUtilizadasNaValidacao}.
	 */
	@Override
	public void registroLido(Registro registro) {

			// Picks the data table and the rules table for a dynamic record and registers each one
			// that SistemaTabelas can resolve. Records that are not dynamic, and those of type
			// GERAL, are ignored.
			MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();

			EnumTipoRegistroDinamico tipoRegistroDinamico = tipoDinamico(metadadosRegistro);

			if ( tipoRegistroDinamico == null || tipoRegistroDinamico == EnumTipoRegistroDinamico.GERAL) {
				return;
			}

			DadosTabelaContasRef dadosTabelaContasRef = null;

			DadosTabelaLancamentos dadosTabelaLancamentos = null;
			
			DadosTabelaPerfil dadosTabelaPerfil = null;			

			// Obtem o ano.
			String ano = String.valueOf(TabelaExternaDinamicaRegistro.getAnoPacote());

			// Montamos o código do pacote.
			String codPacote = EnumPacotesTabelasExternas.DINAMICO.getCod() + "_" + ano;

			// Variáveis que armazenan os códigos das tabelas, de dados e regras.
			String codTipo = EnumTabelasExternas.getPrefixo() + metadadosRegistro.getId();
			// Both codes default to the prefix plus the record id. They stay at that default if
			// the type matches no branch or if a lookup below throws.
			String codTipoRegras = EnumTabelasExternas.getPrefixo() + metadadosRegistro.getId();

			// Obtem os dados necessários para a navegação.
			Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
			// Registro0010 and Registro0020 must already be in the session for the selectors
			// below. A missing one shows up as null here.
			Registro reg0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");

			// A table read failure is only reported. Afterwards the codes left at their defaults,
			// or already replaced before the failure, are still looked up below.
			try {

				if ( tipoRegistroDinamico == EnumTipoRegistroDinamico.COMUM_PERFIL ) {
					
					String nomeRegistro = metadadosRegistro.getId();
					
					// Any record other than N630 or X375 looks up its profile using an empty
					// identifier.
					String identificador = "";
					
					if ( nomeRegistro.equals("N630")) {
						identificador = reg0010.getCampo("COD_QUALIF_PJ").getValor();
					}
					else if (metadadosRegistro.getId().equals("X375")) {
						// RegistroX370 must already be in the session before X375 is read.
						Registro regX370 = (Registro) sessao.getObjetoNaSessao("RegistroX370");						
							identificador = regX370.getCampo("METODO").getValor();
					}
					
					String perfil = DadosTabelaPerfil.obterPerfil(nomeRegistro, identificador );
					
					dadosTabelaPerfil = DadosTabelaPerfil.obterDadosTabelaPerfil(nomeRegistro, perfil);
					
					codTipo = dadosTabelaPerfil.getTabela().getCodigoTabela();
					
					// obtem a tabela onde estão as regras
					dadosTabelaPerfil = DadosTabelaPerfil.obterDadosTabelaPerfilRegras(nomeRegistro, perfil);
					
					codTipoRegras = dadosTabelaPerfil.getTabela().getCodigoTabela();
					
				}
				else if ( tipoRegistroDinamico == EnumTipoRegistroDinamico.LANCAMENTOS ) {
					/*
					 * Carregando tabela de dados, chamando o seletor para saber qual será a tabela respectiva para establecer o código do tipo.
					 */
					dadosTabelaLancamentos = DadosTabelaLancamentos.obterDadosTabelaLancamentos(metadadosRegistro.getId(), reg0010, reg0020,
							descritor);

					codTipo = dadosTabelaLancamentos.getTabela().getCodigoTabela();

					/*
					 * Carregando tabela de regras, chamando o seletor para saber qual será a tabela respectiva para establecer o código do tipo.
					 */
					dadosTabelaLancamentos = DadosTabelaLancamentos.obterDadosTabelaRegrasLancamentos(metadadosRegistro.getId(), reg0010, reg0020,
							descritor);

					codTipoRegras = dadosTabelaLancamentos.getTabela().getCodigoTabela();

				} else if ( tipoRegistroDinamico == EnumTipoRegistroDinamico.HIBRIDO ) { // O último tipo é o híbrido =
					// contas referencias.

					/*
					 * Carregando tabela de dados, chamando o seletor para saber qual será a tabela respectiva para establecer o código do tipo.
					 */
					dadosTabelaContasRef = DadosTabelaContasRef.obterDadosTabelaContasRefCarga(reg0010, reg0020, metadadosRegistro, descritor);

					codTipo = dadosTabelaContasRef.getTabela().getCodigoTabela();

					/*
					 * Carregando tabela de regras, chamando o seletor para saber qual será a tabela respectiva para establecer o código do tipo.
					 */
					dadosTabelaContasRef = DadosTabelaContasRef.obterDadosTabelaRegrasContasRefCarga(reg0010, reg0020, metadadosRegistro, descritor);

					// The casts go through Object because the declared type of getTabela differs
					// from the rules class.
					TabelaExternaDinamicaRegras tabela = (TabelaExternaDinamicaRegras) (Object) dadosTabelaContasRef.getTabela();
					// If there is no target table, the rules code keeps its default value of
					// prefix plus id.
					if (tabela.getTabelaAlvo() != null) {
						codTipoRegras = dadosTabelaContasRef.getTabela().getCodigoTabela();
					}
				}
			} catch (ExcecaoLeituraTabelaExterna e) {
				// Apenas registra a excessão.
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}

			// Obtem a tabela de dados.
			Tabela tabela = SistemaTabelas.getTabela(codPacote, codTipo);

			// Verifica se a tabela foi encontrada, caso tenha sido insere na tabelas utilizadas na validação.
			if (tabela != null) {
				// Each table is registered only if it exists in the dynamic package for the year,
				// so a code that does not resolve is silently skipped.
				TabelasUtilizadasNaValidacao.getSingleton().inserir(codTipo, codPacote);
			}

			// Obtem a tabela de regras.
			tabela = SistemaTabelas.getTabela(codPacote, codTipoRegras);

			// Verifica se a tabela foi encontrada, caso tenha sido insere na tabelas utilizadas na validação.
			if (tabela != null) {
				TabelasUtilizadasNaValidacao.getSingleton().inserir(codTipoRegras, codPacote);
			}
	}

	/**
	 * Obtem o tipo de dinâmico para um registro específico.
	 * 
	 * @param metadadosRegistro
	 *            metadados do registro, cujo atributo "dinamico" informa o tipo.
	 * @return esse tipo identificado, ou null quando o registro não é dinâmico.
	 */
	public EnumTipoRegistroDinamico tipoDinamico(MetadadosRegistro metadadosRegistro) {

		// A record counts as dynamic only if its "dinamico" attribute has exactly one value. A
		// missing or empty map, or a different number of values, yields null.
		Map<String, String[]> outros = metadadosRegistro.getOutros();

		if (outros == null || outros.size() == 0) {
			return null;
		}

		String[] dinamico = outros.get("dinamico");

		if (dinamico == null || dinamico.length != 1) {
			return null;
		}

		return EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(dinamico[0]);
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
		// sem parametros.
	}
}
