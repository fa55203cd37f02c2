/*
 * Checks the record just read against the record the hierarchy controller currently expects and
 * works out the expected record's effective obligation. A record counts as OBRIGATORIO only when
 * its metadata type is obligatory and its "outros" map has the obrigatorioimportacao key.
 * FACULTATIVO_COM_CLASSE records delegate the decision to an IObrigatoriedade object built by
 * fabricaObjetos. Errors go to the injected registrar, and the only output is an Itera value:
 * ARQUIVO when the read record is matched or rejected, and XML when the expected layout position
 * is the one to give way.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.Itera;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.controles.IControleObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;

import com.google.inject.Inject;

/**
 * Classe para implementar o controle de obrigatoriedade de importacao do validador.
 */
public class ControleObrigatoriedadeImportacao implements IControleObrigatoriedade {

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected DescritorEscrituracao descritor;

	/**
	 * Every inconsistency found here is handed to this registrar instead of being returned.
	 */
	@Inject
	protected IRegistrarInconsistencia controleRegistroInconsistencia;

	/**
	 * Supplies the metadata of the currently expected record, which is dereferenced with no null
	 * check at the start of every call.
	 */
	@Inject
	protected IControleHierarquia controleHierarquia;

	/**
	 * Builds the class named in the obligation metadata for FACULTATIVO_COM_CLASSE records.
	 */
	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	/**
	 * Only whether ocorrencia is zero or positive affects the result here.
	 */
	public Itera executaValidacaoObrigatoriedade( Registro registro, Long ocorrencia, Long idRegistroPaiEsperado ) throws ExcecaoValidacao {

		MetadadosRegistro metadadosRegistroEsperado = controleHierarquia.getMetadadosAtualRegistroEsperado();
		String idRegistroEsperado = metadadosRegistroEsperado.getId();

		// The flag is reset first so that only the matching branch can set it true.
		registro.setRegistroIgualEsperado( false );

		// Stays FACULTATIVO unless one of the two branches below changes it.
		EnumTipoObrigatoriedadeRegistro tipoObrigatoriedadeEsperada = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

		// Both conditions are needed, so a record typed OBRIGATORIO without the
		// obrigatorioimportacao key is treated as facultative here.
		if ( isObrigatorioImportacao( metadadosRegistroEsperado ) && metadadosRegistroEsperado.getTipoObrigatoriedade() == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO ) {
			tipoObrigatoriedadeEsperada = EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else if ( metadadosRegistroEsperado.getTipoObrigatoriedade() == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE ) {
			MetadadosObrigatoriedade metadadosObrigatoriedade = metadadosRegistroEsperado.getMetadadoObrigatoriedade();
			IObrigatoriedade obrigatoriedade = (IObrigatoriedade) fabricaObjetos.getInstancia( metadadosObrigatoriedade );
			EnumTipoObrigatoriedadeRegistro aux = obrigatoriedade.getObrigatoriedade( registro, metadadosRegistroEsperado, null );
			// A class result of OBRIGATORIO still needs the import key, while NAO_DEVE_EXISTIR is
			// taken without it. Any other result leaves FACULTATIVO.
			if ( aux == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO ) {
				if ( isObrigatorioImportacao( metadadosRegistroEsperado ) )
					tipoObrigatoriedadeEsperada = EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
			} else if ( aux == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR )
				tipoObrigatoriedadeEsperada = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}

		// When the input is not a record and has no line, the end of input was reached. The only
		// error possible is an obligatory expected record with zero occurrences, and XML is
		// returned either way.
		if ( !registro.isRegistro() && registro.getLinhaLida() == null ) { // se
																			// linha
																			// lida ==
																			// null
																			// ->
																			// chegou
																			// ao
																			// final
																			// do
																			// arquivo
																			// -
																			// controlar
																			// se
																			// existem
																			// outros
																			// registros
																			// obrigatorios
			if ( tipoObrigatoriedadeEsperada == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO && ocorrencia.longValue() == 0 ) {
				EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
				// Uses the message id from the obligation metadata, falling back to the generic
				// message when it is null or empty; the same rule is repeated further down.
				String mensagem = metadadosRegistroEsperado.getMetadadoObrigatoriedade() != null ? metadadosRegistroEsperado
						.getMetadadoObrigatoriedade().getIdMsgObrigatorio() : null;
				if ( mensagem == null || mensagem.equals( "" ) )
					mensagem = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_IMPORTACAO.name();
				// With no read id, criarInconsistencia attaches no field.
				Inconsistencia erroObrigatoriedade = criarInconsistencia( tipoInconsistencia, mensagem, null, idRegistroEsperado, registro );
				controleRegistroInconsistencia.adicionarInconsistencia( erroObrigatoriedade );
			}
			return Itera.XML;
		}

		// A line that is present but not a recognised record is a structure error, and the line is
		// consumed with ARQUIVO.
		if ( !registro.isRegistro() ) {
			EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
			String mensagem = MensagensValidador.MSG_ESTRUTURA_INVALIDA.name();
			Inconsistencia erroEstruturaInvalida = criarInconsistencia( tipoInconsistencia, mensagem, null, null, registro);
			controleRegistroInconsistencia.adicionarInconsistencia( erroEstruturaInvalida );
			return Itera.ARQUIVO;
		}

		MetadadosRegistro metadadosRegistroLido = registro.getMetadadosRegistro(); // encontra
																					// os
																					// metadados
																					// do
																					// registro
																					// lido
		String idRegistroLido = registro.getMetadadosRegistro().getId();
		// The read record matches the expected one by id.
		if ( idRegistroLido.equals( idRegistroEsperado ) ) { // chegou ao
																// registro
																// esperado?

			if ( tipoObrigatoriedadeEsperada == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR ) {

				// Nulling the expected id here means the error below passes null as the expected
				// id to the factory.
				idRegistroEsperado = null;

				// gerar erro e ignorar registro
				EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
				String mensagem = metadadosRegistroEsperado.getMetadadoObrigatoriedade() != null ? metadadosRegistroEsperado
						.getMetadadoObrigatoriedade().getIdMsgNaoDeveExistir() : null;
				if ( mensagem == null || mensagem.equals( "" ) )
					mensagem = MensagensValidador.MSG_REGISTRO_NAO_DEVE_SER_INFORMADO.name();
				Inconsistencia erroNaoDeveSerInformado = criarInconsistencia( tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado,
						registro );
				controleRegistroInconsistencia.adicionarInconsistencia( erroNaoDeveSerInformado );
			}
			// registro esperado encontrado
			registro.setRegistroIgualEsperado( true );
			// Both a normal match and a NAO_DEVE_EXISTIR match consume the read record and mark it
			// as equal to the expected one.
			return Itera.ARQUIVO;
		} else {
			// nao atingiu o registro esperado, ler proximo registro
			// simulando idRegistroIgualEsperado
			if ( tipoObrigatoriedadeEsperada == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO ) {
				// The obligatory record was already seen, so the mismatch is not an error and the
				// expected position moves on.
				if ( ocorrencia > 0 ) {
					// nao houve erro de obrigatoriedade

					// se o registro lido for diferente e estiver fora da
					// hierarquia esperada, ignorar o registro rejeitado
					// enviando um faz-de-conta para voltar ao XML
					return Itera.XML;
				}
				// erro por nao detectar o registro obrigatorio

				if ( (metadadosRegistroLido.isAnterior( metadadosRegistroEsperado ) && !metadadosRegistroLido
						.isAscendente( metadadosRegistroEsperado ))
						|| metadadosRegistroEsperado.isAscendente( metadadosRegistroLido ) ) {
					// The read record either comes before the expected one without being its
					// ancestor, or lies beneath it. This reports a hierarchy error plus the
					// missing-record error, then consumes the read record with ARQUIVO.
					EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
					String mensagem = MensagensValidador.MSG_HIERARQUIA_ARQUIVO.name();
					Inconsistencia erroHierarquia = criarInconsistencia( tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro );
					controleRegistroInconsistencia.adicionarInconsistencia( erroHierarquia );

					tipoInconsistencia = EnumTipoInconsistencia.ERRO;
					mensagem = metadadosRegistroEsperado.getMetadadoObrigatoriedade() != null ? metadadosRegistroEsperado
							.getMetadadoObrigatoriedade().getIdMsgObrigatorio() : null;

					if ( mensagem == null || mensagem.equals( "" ) )
						mensagem = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_IMPORTACAO.name();

					Inconsistencia erroObrigatoriedade = criarInconsistencia( tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado,
							registro );
					controleRegistroInconsistencia.adicionarInconsistencia( erroObrigatoriedade );
					return Itera.ARQUIVO;
				} else {
					// registro obrigatorio
					EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
					// Otherwise the read record lies past the expected one, so only the
					// missing-record error is reported and XML moves the expected position
					// forward.
					String mensagem = metadadosRegistroEsperado.getMetadadoObrigatoriedade() != null ? metadadosRegistroEsperado
							.getMetadadoObrigatoriedade().getIdMsgObrigatorio() : null;

					if ( mensagem == null || mensagem.equals( "" ) )
						mensagem = MensagensValidador.MSG_REGISTRO_OBRIGATORIO_IMPORTACAO.name();

					Inconsistencia erroObrigatoriedade = criarInconsistencia( tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado,
							registro );
					controleRegistroInconsistencia.adicionarInconsistencia( erroObrigatoriedade );
					return Itera.XML;
				}
			}
			// Optional records that were already seen let the expected position move on without
			// error.
			if ( ocorrencia > 0 ) {
				// registros opcionais/facultativos
				// nao houve erro de idhierarquia pois segue vindo em ordem
				return Itera.XML;
			} else {
				// ocorrencia ==0
				// registros opcionais/facultativos
				if ( (metadadosRegistroLido.isAnterior( metadadosRegistroEsperado ) && !metadadosRegistroLido
						.isAscendente( metadadosRegistroEsperado ))
						|| metadadosRegistroEsperado.isAscendente( metadadosRegistroLido ) ) {
					// erro por idhierarquia
					EnumTipoInconsistencia tipoInconsistencia = EnumTipoInconsistencia.ERRO;
					// For an optional record, a misplaced read record is only a hierarchy error,
					// with no missing-record error.
					String mensagem = MensagensValidador.MSG_HIERARQUIA_ARQUIVO.name();
					Inconsistencia erroHierarquia = criarInconsistencia( tipoInconsistencia, mensagem, idRegistroLido, idRegistroEsperado, registro );
					controleRegistroInconsistencia.adicionarInconsistencia( erroHierarquia );
					return Itera.ARQUIVO;
				}
				// An optional record that is absent is simply skipped.
				return Itera.XML;
			}
		}
	}

	/**
	 * Verifica se o registro tem obrigatoriedade de importacao
	 * 
	 * @param metadadosRegistro
	 * @return
	 */
	private boolean isObrigatorioImportacao( MetadadosRegistro metadadosRegistro ) {

		// A null map means the key cannot be present.
		if ( metadadosRegistro.getOutros() == null )
			return false;

		return metadadosRegistro.getOutros().containsKey( "obrigatorioimportacao" );
	}

	/**
	 * The read record's field 0 is attached only when a read id is given, and idRegistroEsperado
	 * is passed to the factory as its last argument.
	 */
	private Inconsistencia criarInconsistencia( EnumTipoInconsistencia tipoInconsistencia, String mensagem, String idRegistroLido,
			String idRegistroEsperado, Registro registro ) {
		String idMsg = mensagem;
		Campo campo = null;
		if ( idRegistroLido != null ){
			campo= registro.getCampo(0);
		}
		return FabricaInconsistencia.getSingleton().getErro( idMsg, registro, campo , idRegistroEsperado );

	}

}
