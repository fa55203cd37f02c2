/*
 * Checks one account, cost centre and period, which a caller sets through the setters before
 * calling validarImplementado, by running the query named by getIdQuery against the M030 record
 * metadata. Any returned row yields a RetornoValidacao with the M312-required message. A null
 * account code, a skipped taxpayer, an empty result or a persistence error all give null. The skip
 * checks read the Registro0010 record the session holds.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.partea;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Registro M312 deve ser obrigatoriamente informado sempre que forem apurados valores superiores a zero no registro M300
 *
 */
public class RegraRegistroM312Obrigatorio extends ValidadorNaoNulo {

	DescritorEscrituracao descritor;
	IPersistencia persistencia;
	SessaoVep sessao;

	private String codCta;
	private String codCcus;
	private String perApur;

	/**
	 * Subclasses override this to point the unchanged validarImplementado at another edition's
	 * query; the M362 rule uses the same ids.
	 */
	public String getIdQuery() {
		return EnumQueries.REGRA_REGISTRO_M312_M362_OBRIGATORIO_EDICAO.toString();
	}

	public String getCodCta() {
		return codCta;
	}

	public void setCodCta(String codCta) {
		this.codCta = codCta;
	}

	public String getCodCcus() {
		return codCcus;
	}

	public void setCodCcus(String codCcus) {
		this.codCcus = codCcus;
	}

	public String getPerApur() {
		return perApur;
	}

	public void setPerApur(String perApur) {
		this.perApur = perApur;
	}

	public RegraRegistroM312Obrigatorio(DescritorEscrituracao descritor, IPersistencia persistencia, SessaoVep sessao) {
		// The byte 2 passed to the base validator is the same value given to the RetornoValidacao
		// built when rows are found.
		super((byte)2);
		this.persistencia = persistencia;
		this.descritor = descritor;
		this.sessao = sessao;
	}

	@Override
	public RetornoValidacao validarImplementado() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// Null means no error, so an unset account code passes without touching the session or the
		// database.
		if (getCodCta() == null)
			return null;

		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		// String.matches needs the whole value to match, so only exactly "8" or "9" skip the rule;
		// "18" would not.
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();

		// regra nao se aplica pra Imune/Isenta
		if (formaTrib.matches("8|9")) {
			return null;
		}

		// regra nao se aplica para entidades publicas ou entidades sem fins lucrativos
		String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();
		// Padded and bare codes are both listed because the match covers the whole string, so "02"
		// and "2" both skip.
		if (codQualifPj.matches("02|2|03|3")) {
			return null;
		}

		try {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("COD_CTA", getCodCta()));
			parametros.add(new ParametroCampoValor("COD_CCUS", getCodCcus()));
			parametros.add(new ParametroCampoValor("PER_APUR", getPerApur()));
			// These three values pick the M300, M310 and M312 records in a query shared with the
			// M362 rule.
			parametros.add(new ParametroCampoValor("M300_M350", "M300"));
			parametros.add(new ParametroCampoValor("M310_M360", "M310"));
			parametros.add(new ParametroCampoValor("M312_M362", "M312"));

			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("M030");
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getIdQuery(), parametros);
			// One row is enough to report the error; the iterator is closed on this path and again
			// after the if.
			if (registros.hasNext()) {
				RetornoValidacao retorno = new RetornoValidacao((byte) 2);
				retorno.setMensagemValidacao(MensagensValidador.MSG_REGISTRO_M312_OBRIGATORIO_RESUMO.getMensagem());
				registros.fechar();
				return retorno;
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is only printed and falls through to null, so the account is
			// reported without error.
			e.printStackTrace();
		}

		return null;
	}
}
