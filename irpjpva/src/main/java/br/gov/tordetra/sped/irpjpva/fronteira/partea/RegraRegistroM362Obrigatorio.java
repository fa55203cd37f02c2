/*
 * Same flow as the M312 rule, but it asks the shared query about M350, M360 and M362 records and
 * reports the M362-required message. A caller sets account code, cost centre and period through
 * the setters, then calls validarImplementado. Null comes back for an unset account code, a
 * skipped taxpayer, no matching rows or a persistence error. Subclasses change only getIdQuery.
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
 * Registro M362 deve ser obrigatoriamente informado sempre que forem apurados valores superiores a zero no registro M350
 *
 */
public class RegraRegistroM362Obrigatorio extends ValidadorNaoNulo {

	DescritorEscrituracao descritor;
	IPersistencia persistencia;
	SessaoVep sessao;

	private String codCta;
	private String codCcus;
	private String perApur;

	/**
	 * Returns the same query id as the M312 rule; the M300_M350 style parameters decide which
	 * branch the query checks.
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

	public RegraRegistroM362Obrigatorio(DescritorEscrituracao descritor, IPersistencia persistencia, SessaoVep sessao) {
		// The byte 2 given to the base validator is also the value used for the RetornoValidacao
		// returned below.
		super((byte)2);
		this.persistencia = persistencia;
		this.descritor = descritor;
		this.sessao = sessao;
	}

	@Override
	public RetornoValidacao validarImplementado() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// Null means no error, so without an account code the rule passes before reading the
		// session.
		if (getCodCta() == null)
			return null;

		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		// Read from the Registro0010 record held in the session; a whole-string match means only
		// exactly "8" or "9" skip the rule.
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();

		// regra nao se aplica pra Imune/Isenta
		if (formaTrib.matches("8|9")) {
			return null;
		}

		// regra nao se aplica para entidades sem fins lucrativos
		String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();
		// "03" and "3" both skip, because matches must cover the whole value and both padded and
		// bare forms are listed.
		if (codQualifPj.matches("02|2|03|3")) {
			return null;
		}

		try {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("COD_CTA", getCodCta()));
			parametros.add(new ParametroCampoValor("COD_CCUS", getCodCcus()));
			parametros.add(new ParametroCampoValor("PER_APUR", getPerApur()));
			// M350, M360 and M362 fill the slots where the M312 rule passes M300, M310 and M312.
			parametros.add(new ParametroCampoValor("M300_M350", "M350"));
			parametros.add(new ParametroCampoValor("M310_M360", "M360"));
			parametros.add(new ParametroCampoValor("M312_M362", "M362"));

			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("M030");
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getIdQuery(), parametros);
			// A single row triggers the error; the iterator is closed before returning and after
			// the if when nothing is found.
			if (registros.hasNext()) {
				RetornoValidacao retorno = new RetornoValidacao((byte) 2);
				retorno.setMensagemValidacao(MensagensValidador.MSG_REGISTRO_M362_OBRIGATORIO_RESUMO.getMensagem());
				registros.fechar();
				return retorno;
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence error is printed and the rule then returns null, giving no validation
			// error.
			e.printStackTrace();
		}

		return null;
	}

}
